/*
 * Loads form images into UIKitFormItemImage views and tracks picked photos as PhotoImageBean
 * entries keyed by remark. A saved path is loaded from a full URL, from Constants.BASE_MRCH_PHOTO
 * plus the path, or as a COS object key. addImgBean registers one bean per remark and reuses an
 * existing bean through isAddPhotoList, so several views can share one photo. updatePhotoImageView
 * caches a new bitmap to a file, marks its bean for upload and shows the file in the bean's views.
 * addSubmitImgPath then turns the marked beans into PicLoadBean upload entries.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.alberix.huilaidian.cos.CosParamConfig
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.ta.PicLoadBean
import com.alberix.huilaidian.nagent.util.ImageUtil
import net.seldalix.android.cosext.loadCos
import net.welvenia.android.uikit.form.UIKitFormItemImage
import java.io.File
import java.util.UUID

/**
 * 处理特殊类型加载的图片视图
 */
fun addImageViewEasy(
    imgView: UIKitFormItemImage,
    baseUrl: String?,
    errResId: Int = 0,
    ) {
        // Loads baseUrl exactly as given, without the null check or COS routing of
        // addImageViewUrl, and leaves the close button as it is.
        val glideBuilder = Glide.with(imgView.context).load(baseUrl)
        if (errResId != 0) {
            glideBuilder.error(errResId)
    }
    glideBuilder.into(imgView.imageView)
}


fun addImageViewUrl(imgView: UIKitFormItemImage?,
                    baseUrl: String?,
                    errResId: Int = 0,
) {
    // With a null or empty path, or a null view, nothing happens and the view keeps what it
    // already shows.
    if (!baseUrl.isNullOrEmpty() && imgView != null) {
        // The flag defaults to true, so with no stored value the path is read as a key in
        // CosParamConfig.bucket; otherwise it is appended to Constants.BASE_MRCH_PHOTO.
        if (AppConfig.getBooleanValue("KEY_USE_COS",true)){
            addImgeViewLoadCos(imgView, baseUrl, errResId)
        }else{
            addImgeViewLoad(imgView, baseUrl, errResId)
        }
    }
}

/**
 * Looks up photoImgList by remark first, so when an entry exists both lists hold the same object
 * and later changes to it show through either list.
 */
fun MutableList<PhotoImageBean>.addImgBean(
    remark: Int,
    imgView: UIKitFormItemImage,
    imgName: String? = null,
    defaultResId: Int,
    photoImgList: MutableList<PhotoImageBean>
) {
    // 同一个对象同时加入两个列表
    val bean = photoImgList.firstOrNull { it.remark == remark }
        ?: PhotoImageBean(remark, imgName, imgView = imgView, defaultResId = defaultResId)
    // The bean is added on every call, so two calls with the same remark put it in this list
    // twice.
    this.add(bean)

    // A new bean goes into photoImgList only when no entry there has the same remark; otherwise
    // the existing entry is added to this list, takes the view, keeps its picture and gets its
    // close handling bound to this view.
    if (!isAddPhotoList(remark, imgView, defaultResId, photoImgList)) {
        photoImgList.add(bean)
        if (defaultResId != 0) {
            // A fresh bean has no picture yet, so the view shows the placeholder.
            imgView.imageView.setImageResource(defaultResId)
        }
    } else {
        bean.addChildViewOnCloseListener(imgView)
    }
}

private fun addImgeViewLoad(
    imgView: UIKitFormItemImage,
    baseUrl: String?,
    errResId: Int = 0
) {
    // Callers reach this only with a non-empty path, which is appended to the base address.
    val glideBuilder =
        Glide.with(imgView.context).load(Constants.BASE_MRCH_PHOTO + baseUrl)
    if (errResId != 0) {
        glideBuilder.error(errResId)
    }
    glideBuilder.into(imgView.imageView)
    // The close button is shown as soon as the load starts, whether or not it succeeds.
    imgView.setCloseVisibility(View.VISIBLE)
}

/**
 * 处理特殊类型加载的图片视图
 */
private fun addImgeViewLoadCos(
    imgView: UIKitFormItemImage,
    baseUrl: String?,
    errResId: Int = 0
) {
    // A null path becomes an empty key.
    val glideBuilder = Glide.with(imgView.context)
        .loadCos(CosParamConfig.bucket, baseUrl?:"")
    if (errResId != 0) {
        glideBuilder.error(errResId)
    }
    glideBuilder.into(imgView.imageView)
    imgView.setCloseVisibility(View.VISIBLE)
}

fun addSubmitImgPath(
     photoImgList: List<PhotoImageBean>?,
     pathMap: MutableMap<Int, Int>?): MutableList<PicLoadBean> {
        // pathMap maps each remark to the 1-based position of its entry in the returned list; for
        // example, pending beans with remarks 5 and 9 give {5→1, 9→2}.
        val filePathList = mutableListOf<PicLoadBean>()
        // Cleared first, so remarks from an earlier call do not remain.
        pathMap?.clear()
        photoImgList?.forEach {
            // Only beans that hold a cached file and were flagged by updatePhotoImageView are
            // sent, so photos restored from a URL are skipped.
            if (!it.tempImgPath.isNullOrEmpty() && it.isNeedUpdate) {
                val picLoadBean = PicLoadBean()
                picLoadBean.setPicPath(it.tempImgPath)
                picLoadBean.setMerPicType(it.imgName)
                picLoadBean.setPicLoadType(it.picLoadType)
                filePathList.add(picLoadBean)
                pathMap?.put(it.remark, filePathList.size)
        }
    }

    return filePathList
}

/**
 * Returns true on the first bean with imgRemark after moving it to imgView and showing its cached
 * file or defaultResId. Returns false when no bean matches.
 */
fun isAddPhotoList(
    imgRemark: Int,
    imgView: UIKitFormItemImage?,
    defaultResId: Int = 0,
    photoImageList: List<PhotoImageBean>?
): Boolean {
    photoImageList?.forEach {
        if (it.remark == imgRemark) {
            it.imgView = imgView
            // The return is inside this block, so with a null view or context the match is not
            // reported and the loop goes on, possibly ending in false.
            imgView?.context?.apply {
                if (!it.tempImgPath.isNullOrEmpty()) {
                    // A new random signature on every load means Glide never serves a cached copy
                    // of this file.
                    Glide.with(this)
                        .load(Uri.fromFile(File(it.tempImgPath ?: "")))
                        .signature(ObjectKey(UUID.randomUUID().toString()))
                        .into(imgView.imageView)
                } else {
                    if (defaultResId != 0) {
                        imgView.imageView.setImageResource(defaultResId)
                    }
                }
                return true
            }
        }
    }
    return false
}

/**
 * 加载开卡申请
 * @param imgView
 * @param baseUrl
 * @param errResId
 */
fun openCardAddImageViewLoad(
    imgView: UIKitFormItemImage?,
    baseUrl: String?,
    errResId: Int = 0
) {
    if (!baseUrl.isNullOrEmpty() && imgView != null) {
        // Values starting with "http" load as URLs, and any other value is a COS key; neither the
        // KEY_USE_COS flag nor the base address applies here.
        if (baseUrl.startsWith("http")) {
            val glideBuilder = Glide.with(imgView.context).load(baseUrl)
            if (errResId != 0) {
                glideBuilder.error(errResId)
            }
            glideBuilder.into(imgView.imageView)
        } else {
            val glideBuilder = Glide.with(imgView.context)
                .loadCos(CosParamConfig.bucket, baseUrl)
            if (errResId != 0) {
                glideBuilder.error(errResId)
            }
            glideBuilder.into(imgView.imageView)
        }
        imgView.setCloseVisibility(View.VISIBLE)
    }
}

fun updatePhotoImageView(
    imgRemark: Int,
    bitmap: Bitmap,
    picLoadType: String,
    photoImageList: List<PhotoImageBean>?
) {
    photoImageList?.forEach { photoBean ->
        if (imgRemark == photoBean.remark) {
            photoBean.imgView?.context?.let { context ->
                photoBean.imgView?.imageView?.apply {
                    // The flags are set before saving, so if saving fails the bean stays marked
                    // for upload with its previous tempImgPath.
                    photoBean.isNeedUpdate = true
                    photoBean.picLoadType = picLoadType
                    val timeStamp = System.currentTimeMillis().toString()
                    // The timestamp becomes the cache file name. A null result skips the rest of
                    // the block, so no view changes.
                    val filePath = ImageUtil.saveBitmap2Cache(bitmap, timeStamp)?.second ?: return@apply
                    photoBean.tempImgPath = filePath
                    Glide.with(context)
                        .load(Uri.fromFile(File(filePath)))
                        .signature(ObjectKey(UUID.randomUUID().toString()))
                        .into(this@apply)
                    photoBean.imgView?.setCloseVisibility(View.VISIBLE)
                    //设置其他选中的图片
                    photoBean.imgViews.forEach { child ->
                        child?.setCloseVisibility(View.VISIBLE)
                        // Each view in imgViews shows the same file and gets its close button.
                        child?.imageView?.let { childImageView ->
                            Glide.with(context)
                                .load(Uri.fromFile(File(filePath)))
                                .signature(ObjectKey(UUID.randomUUID().toString()))
                                .into(childImageView)
                        }
                    }
                }
            }
        }
    }
}

/**
 * 同 addImageViewUrl(imgView, baseUrl, errResId)，以图片视图为接收者调用
 */
@JvmName("addImageViewUrlTo")
fun UIKitFormItemImage?.addImageViewUrl(baseUrl: String?, errResId: Int = 0) =
    addImageViewUrl(this, baseUrl, errResId)

/**
 * 同 list.addImgBean(...)，以列表为首个参数调用
 */
@JvmName("addImgBeanTo")
fun addImgBean(
    list: MutableList<PhotoImageBean>,
    remark: Int,
    imgView: UIKitFormItemImage,
    imgName: String? = null,
    defaultResId: Int,
    photoImgList: MutableList<PhotoImageBean>
) = list.addImgBean(remark, imgView, imgName, defaultResId, photoImgList)
