/*
 * Holds one photo slot keyed by remark: its cached file path, upload flags and the form views that
 * show it. Pressing a bound close button clears the path and picture id, restores the placeholder
 * and reports the remark to mImageCloseListener.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.view.View
import net.welvenia.android.uikit.form.UIKitFormItemImage

/**
 * Equality and hashCode use only the constructor properties, so isNeedUpdate and the other body
 * fields do not count.
 */
data class PhotoImageBean(
    var remark: Int,
    var imgName: String? = null,
    var tempImgPath: String? = "",
    var imgView: UIKitFormItemImage?,
    var defaultResId: Int
) {
    //是否需要更新
    var isNeedUpdate: Boolean = false
    var picLoadType: String? = null
    var imgePicId: String? = null
    /**
     * The listeners read this property at click time, so a value assigned after construction is
     * the one called.
     */
    var mImageCloseListener: (View, Int) -> Unit = { _, _ -> }
    val imgViews = mutableListOf<UIKitFormItemImage?>()

    /**
     * Binds only the view passed to the constructor; later changes to imgView do not move this
     * listener.
     */
    init {
        // 关于图片右上角的关闭事件
        imgView?.setImageCloseClickListener {
            mImageCloseListener.invoke(it, this.remark)
            it.visibility = View.GONE
            // Clearing the path is enough to keep the slot out of addSubmitImgPath, even though
            // isNeedUpdate stays set.
            this.tempImgPath = null
            imgePicId = null
            if (this.defaultResId != 0) {
                this.imgView?.imageView?.setImageResource(this.defaultResId)
            }
            // 重置照片删除功能
            imgViews.forEach {
                it?.setCloseVisibility(View.GONE)
                if (this.defaultResId != 0) {
                    it?.imageView?.setImageResource(this.defaultResId)
                }
            }
        }
    }

    fun addChildViewOnCloseListener(view: UIKitFormItemImage?) {
        if (view != null) {
            view.setImageCloseClickListener {
                mImageCloseListener.invoke(it, remark)
                // Unlike the init listener, this one leaves the views in imgViews as they are.
                imgView?.setCloseVisibility(View.GONE)
                it.visibility = View.GONE
                tempImgPath = null
                imgePicId = null
                if (defaultResId != 0) {
                    view.imageView.setImageResource(defaultResId)
                    imgView?.imageView?.setImageResource(defaultResId)
                }
            }
        }
    }
}
