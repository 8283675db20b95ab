/*
 * Lists a merchant's photos and opens a previewer when one is tapped. initView rebuilds the
 * MrchInfo from the JSON that start puts in the intent. addImges then turns it into ShowImageBean
 * entries and builds one preview entry for each bean, prefixed with the photo base address. On a
 * tap, the position is read from the view's tag and the current screen bounds of the visible
 * thumbnails are copied into the preview entries. The previewer then starts at that position.
 * beans and mThumbViewInfoList share indexes, so they must keep the same order and length.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow

import android.content.Intent
import android.graphics.Rect
import android.view.View

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.widget.ImageShowView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.previewlibrary.GPreviewBuilder
import kotlinx.android.synthetic.main.activity_image_show_new.*

class ImageShowActivityNew : BaseActivity(), View.OnClickListener {


    var mrchInfo: MrchInfo? = null
    // Entry i here matches beans[i], because both are filled in the same loop.
    private val mThumbViewInfoList = ArrayList<UserViewInfo>()
    var beans: List<ShowImageBean>? = null

    override fun initView() {
        // The extra key has to match the one start writes.
        mrchInfo = Gson().fromJson(intent.getStringExtra("mrchInfo"), MrchInfo::class.java)
        addImges()
    }

    /**
     * 添加图片
     */
    fun addImges(){
        beans = ShowUtils.objToStr(mrchInfo)
        for (bean in beans!!) {
            mThumbViewInfoList.add(
                UserViewInfo(
                    Constants.BASE_MRCH_PHOTO + bean.baseUrl
                )
            )
        }

        list_image.adapter = ShowImageBeanAdapter(mActivity!!, beans!!).apply {
            setOnClickLisenter(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    //添加点击事件
                    val position = v?.getTag(R.id.img_show) as Int
                    // Bounds are worked out again on every tap because the list may have scrolled
                    // since the last one.
                    computeBoundsBackward(list_image.firstVisiblePosition)
                    GPreviewBuilder.from(mActivity!!)
                        .setData(mThumbViewInfoList)
                        .setCurrentIndex(position)
                        .setDrag(true,0.6f)
                        .setType(GPreviewBuilder.IndicatorType.Number)
                        .setFullscreen(false)
                        .start()
                }

            })
        }
    }

    /**
     * 获取某张图片在整个屏幕上的图像绘制后的坐标
     *
     * @param firstCompletelyVisiblePos
     *            当前Activity下ListView第一个可见的item
     */
    private fun computeBoundsBackward(firstCompletelyVisiblePos: Int) {
        // ListView child (i - first) shows adapter position i. For example, with the first visible
        // row at 3, entry 5 uses child 2. Entries past the last visible row have no child and get
        // an empty Rect. Entries before the first visible row keep their earlier bounds.
        for (i in firstCompletelyVisiblePos until this.mThumbViewInfoList.size) {

            val itemView = list_image.getChildAt(
                i - firstCompletelyVisiblePos
            )
            val bounds = Rect()
            if (itemView != null) {
                val thumbView =
                    itemView.findViewById<View>(R.id.img_show) as ImageShowView
                thumbView.imageView?.getGlobalVisibleRect(bounds)
            }
            this.mThumbViewInfoList[i].setBounds(bounds)
        }
    }

    override fun onClick(v: View?) {
        CanClickUtils.isCanClick()
    }

    override fun getLayoutId(): Int =  R.layout.activity_image_show_new

    override fun getTitleId(): Int = R.string.comm_mrch_images

    /**
     * @param activity 当前启动activity
     */
    companion object {
        /**
         * The info travels as JSON under "mrchInfo" so that initView can parse it back.
         */
        fun start(activity: BaseActivity, mrchInfo: MrchInfo) {
            val intent = Intent(activity, ImageShowActivityNew::class.java)
            var gson = Gson()
            intent.putExtra("mrchInfo", gson.toJson(mrchInfo))
            activity.startActivity(intent)
        }
    }
}
