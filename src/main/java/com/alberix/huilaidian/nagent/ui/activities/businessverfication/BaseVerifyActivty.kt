/*
 * Manages up to five voucher image slots for verification screens built on the photo-picking base
 * activity. Tapping an updatable slot marks it and opens the chooser. displayImage caches the
 * picked bitmap, sets the marked slot's local Uri and submits the upload, then updataInfo stores
 * the returned file ID on that same slot before the subclass redraws through updateImageView.
 * checkImageCanVerify allows verification only once at least one slot holds an uploaded ID.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.graphics.Bitmap
import android.net.Uri

import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.adapter.AdditionalAdapter
import com.alberix.huilaidian.nagent.ui.adapter.ImageBean
import com.alberix.huilaidian.nagent.util.ImageUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.io.File

import net.welvenia.android.uikit.toast

abstract class BaseVerifyActivty : BasePhotoActivity(){
    protected var canUpdateImage : Boolean = false
    private var mark: String? = null
    /**
     * This is the slot chosen by the last tap. displayImage and updataInfo match it by identity,
     * so it must be set before the chooser opens.
     */
    private var markBean: ImageBean? = null

    protected val imgBeans : MutableList<ImageBean> by lazy { mutableListOf<ImageBean>() }

    /**
     * 更新凭证图片
     */
    fun addOrUpdateLastBean(imgBeans:MutableList<ImageBean>){
        // A blank slot is appended when needed: an empty list gets one, a blank last slot means
        // nothing is added, and a filled last slot gets a blank one while fewer than five exist.
        // For example, four filled slots grow to five with a blank, and five filled slots stay at
        // five.
        if (imgBeans.isEmpty()) {
            imgBeans.add(ImageBean().apply {
                isUpdateImage = canUpdateImage
            })
        } else {
            //最后一个显示图片
            val bean = imgBeans.last()
            if (bean.fileUri == null && bean.fileUrl.isNullOrEmpty() && bean.filePath.isNullOrEmpty()) {
                return
            }
            //不满五张
            if (imgBeans.size < 5) {
                imgBeans.add(ImageBean().apply {
                    isUpdateImage = canUpdateImage

                })
            }
        }
    }

    fun checkImageCanVerify(): Boolean {
        imgBeans.forEach {
            // Only an ID set by updataInfo counts here, so a slot with just a local Uri does not
            // pass.
            if (it.fileID != null && it.fileID!!.isNotEmpty()) {
                return true
            }
        }
        ToastUtils.toast("请上传凭证图片")
        return false
    }


    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        // The file name is the current time in milliseconds, and the second element of the
        // returned pair is used as the cached path.
        val path = ImageUtil.saveBitmap2Cache(bitmap = bitmap, fileName = System.currentTimeMillis().toString())?.second
        if (path != null && path.isNotEmpty()) {
            val picBean = PicLoadBean().apply {
                picPath = path
                this.picLoadType = picLoadType
                merPicType = "赚金币图片"
            }
            val picList = arrayListOf(picBean)
            //设置标记和上传
            imgBeans.forEach { bean ->
                if (bean === markBean) {
                    // The local file shows at once, before the upload returns an ID.
                    bean.fileUri = Uri.fromFile(File(path))
                }
            }
            submitImage(picList)
        } else {
            toast("图片压缩异常")
        }
    }

    override fun updataInfo(filePaths: MutableList<String>) {
        imgBeans.forEach {
            // Only the first returned path is used, because displayImage submits a one-item list.
            if (it === markBean && filePaths.isNotEmpty()) {
                it.fileID = filePaths[0]
                it.isUpdateImage = canUpdateImage
            }
        }
        updateImageView()
    }

    abstract fun updateImageView()


    internal fun setAdapterListener(mAdapter:AdditionalAdapter<ImageBean>) {
        //加载图片
        mAdapter.setOnItemClickListener { bean ->
            mark = bean.appealFileType
            markBean = bean
            // Slots whose isUpdateImage is false are marked but not opened for picking.
            if (bean.isUpdateImage) {
                showChooseDialog()
            }
        }
        //删除图片
        mAdapter.setOnItemCloseListener {
            // The bean is removed from the same list that displayImage and updataInfo search, then
            // the view is redrawn.
            imgBeans.remove(it)
            updateImageView()
        }
    }
}
