package com.alberix.huilaidian.nagent.util

import android.app.Activity
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * 支持 H5 刷脸的 WebChromeClient：网页要求拍摄视频时交给 [WBH5FaceVerifySDK] 录像
 */
open class H5FaceWebChromeClient(private val activity: Activity) : WebChromeClient() {

    override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: FileChooserParams?): Boolean {
        val isVideo = fileChooserParams?.acceptTypes?.any { it.startsWith("video") } == true
        if (isVideo && fileChooserParams?.isCaptureEnabled == true) {
            return WBH5FaceVerifySDK.getInstance().recordVideo(activity, filePathCallback)
        }
        return false
    }

    /** 证书有误的页面不加载 */
    open fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        handler?.cancel()
    }
}
