/*
 * Holds a preview URL plus the on-screen rect of its thumbnail.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow

import android.graphics.Rect
import com.previewlibrary.enitity.IThumbViewInfo

/**
 * 预览的一张图片，和它的缩略图在屏幕上的位置（预览从这里放大打开）
 */
class UserViewInfo(private val url: String?) : IThumbViewInfo {
    val bounds = Rect()

    override fun getUrl(): String? = url

    fun setBounds(bounds: Rect) {
        // Copies the coordinates into the owned Rect, so the caller can reuse its own Rect
        // afterwards.
        this.bounds.set(bounds)
    }
}
