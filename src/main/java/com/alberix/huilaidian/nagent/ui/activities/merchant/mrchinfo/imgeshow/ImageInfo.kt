/*
 * Wraps a single, possibly null, URL so the preview library can load it.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow

import com.previewlibrary.enitity.IThumbViewInfo

/**
 * 预览的一张图片
 */
class ImageInfo(private val url: String?) : IThumbViewInfo {
    override fun getUrl(): String? = url
}
