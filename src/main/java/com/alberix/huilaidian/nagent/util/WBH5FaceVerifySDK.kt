package com.alberix.huilaidian.nagent.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.ValueCallback
import android.webkit.WebView

/**
 * H5 刷脸核身：网页需要的 WebView 设置；网页要求录制视频时调起系统相机录像，录好的视频交回网页
 */
class WBH5FaceVerifySDK private constructor() {

    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    fun setWebViewSettings(webView: WebView?, context: Context) {
        webView ?: return
        val settings = webView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.mediaPlaybackRequiresUserGesture = false
    }

    /** 调起前置相机录像，结果经 [receiveH5FaceVerifyResult] 交回 callback */
    fun recordVideo(activity: Activity, callback: ValueCallback<Array<Uri>>?): Boolean {
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1)
        if (intent.resolveActivity(activity.packageManager) == null) return false
        filePathCallback?.onReceiveValue(null)
        filePathCallback = callback
        activity.startActivityForResult(intent, VIDEO_REQUEST)
        return true
    }

    /** 录像的 onActivityResult：把视频交给网页，取消则交回 null。不是录像请求返回 false */
    fun receiveH5FaceVerifyResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode != VIDEO_REQUEST) return false
        val callback = filePathCallback ?: return false
        filePathCallback = null
        val uri = if (resultCode == Activity.RESULT_OK) data?.data else null
        callback.onReceiveValue(uri?.let { arrayOf(it) })
        return true
    }

    companion object {
        const val VIDEO_REQUEST = 17

        private val sdk by lazy { WBH5FaceVerifySDK() }

        @JvmStatic
        fun getInstance(): WBH5FaceVerifySDK = sdk
    }
}
