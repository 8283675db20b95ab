/*
 * Shows a help or signing page in a WebView, taking an optional title and URL from the starting
 * intent and falling back to a fixed help page when the URL is empty. initView configures the
 * WebView and installs a chrome client that fills the bar title, answers JS confirms and routes
 * file picks into the photo flow inherited from BasePhotoActivity. It then exposes this activity
 * to page scripts before loading the page. A file pick parks the WebView callback in
 * mFilePathCallback until displayImage or cancelPhoto delivers a result and clears it. Page script
 * can call back() to finish with NAGENT_HELP_RESP_E_SIGN, which the caller sees through
 * startActivityForResult.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.util.H5FaceWebChromeClient
import com.alberix.huilaidian.nagent.util.WBH5FaceVerifySDK

import kotlinx.android.synthetic.main.activity_nagent_help.*

/**
 * 使用帮助
 */
class NagentHelpActivity : BasePhotoActivity() {


    // Pending WebView file-chooser callback; WebView expects one onReceiveValue per chooser, so it
    // is cleared after each delivery.
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null


    companion object {
        /**
         *
         * @param activity
         * @param titleStr 标题
         * @param url      如果自己动态
         */
        fun start(activity: Activity, titleStr: String? = "", url: String? = "") {
            val intent = Intent(activity, NagentHelpActivity::class.java)
            intent.putExtra("title", titleStr)
            intent.putExtra("url", url)
            // Started for result so the caller can match NAGENT_HELP_REQ and check for
            // NAGENT_HELP_RESP_E_SIGN when back() ends the page.
            activity.startActivityForResult(intent, NAGENT_HELP_REQ)
        }

        const val NAGENT_HELP_REQ = 1
        const val NAGENT_HELP_RESP_E_SIGN = 2

        private const val PERMISSION_QUEST_CAMERA_RECORD_VERIFY = 0xB

        // 拍照（人脸识别）
        private const val PERMISSION_QUEST_TRTC_CAMERA_VERIFY = 0xC
    }

    private var request: PermissionRequest? = null

    override fun getLayoutId(): Int = R.layout.activity_nagent_help

    override fun getTitleId(): Int = R.string.comm_agent_help

    @JavascriptInterface
    fun back(data: String) {
        // Reached from page script through the interface registered in initView; the result code
        // tells the caller that the page closed itself.
        setResult(NAGENT_HELP_RESP_E_SIGN)
        finish()
    }

    private var mTitle: String? = null
    private var mUrl: String? = null

    @SuppressLint("SetJavaScriptEnabled", "JavascriptInterface")
    override fun initView() {

        val mWebSettings = webView.settings
        mWebSettings.defaultTextEncodingName = "utf-8"

        val title = intent.getStringExtra("title")
        val url = intent.getStringExtra("url")
        this.mTitle = title
        this.mUrl = url
        // An explicit title wins; otherwise onReceivedTitle fills the bar from the page's own
        // title.
        if (!mTitle.isNullOrEmpty()) {
            setBarTitle(mTitle!!)
        }

        if (mUrl.isNullOrEmpty()) {
            mUrl = "https://a-cdn.3vast.cn/miniprogram/agent-wx-mini/prod/assets/img-100/h5/help/index.html"
        }


        mWebSettings.javaScriptEnabled = true
        mWebSettings.domStorageEnabled = true
        mWebSettings.setAppCacheMaxSize(1024 * 1024 * 8.toLong())
        val appCacheDir = applicationContext.cacheDir
        mWebSettings.setAppCachePath(appCacheDir.absolutePath)
        mWebSettings.allowFileAccess = true
        mWebSettings.setAppCacheEnabled(true)
        mWebSettings.allowContentAccess = true
        mWebSettings.mediaPlaybackRequiresUserGesture = false
        WBH5FaceVerifySDK.getInstance().setWebViewSettings(webView,applicationContext)

        webView?.webChromeClient = object : H5FaceWebChromeClient(this) {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)

                if (mTitle.isNullOrEmpty()) {
                    setBarTitle(title ?: "")
                }
            }

            override fun onShowFileChooser(webView: WebView?, filePathCallback: ValueCallback<Array<Uri>>?, fileChooserParams: WebChromeClient.FileChooserParams?): Boolean {
                super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
                // Returning true takes ownership of the callback, so it must later be answered by
                // displayImage or cancelPhoto; the first accept type is passed to the album
                // picker.
                mFilePathCallback = filePathCallback
                choosePhotoFromAlbum(fileChooserParams?.getAcceptTypes()?.first())
                return true
            }

            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Confirms every JS confirm() without showing a dialog, so page script always sees
                // true.
                result?.confirm()
                return true
            }
        }

        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                super.onReceivedSslError(view, handler, error)
            }
        }
        //要 WebView 对象 addJavascriptInterface 一下，将这个类暴露给 JS 使用。第2个参数的值，前端要和这个一致
        webView.addJavascriptInterface(this, "CmmpH5WebInteractive")
        webView.loadUrl(mUrl)

    }


    override fun updataInfo(filePaths: MutableList<String>) {
    }

    override fun displayImage(bitmap: Bitmap, picLoadType: String, uri: Uri?) {
        // Without a uri the callback stays pending; with one, the page receives a single-item
        // array and the callback is cleared so it is not answered twice.
        uri ?: return
        mFilePathCallback?.onReceiveValue(arrayOf(uri))
        mFilePathCallback = null

    }

    override fun cancelPhoto() {
        // Passing null tells WebView the pick was cancelled, so the page's file input can be used
        // again.
        mFilePathCallback?.onReceiveValue(null)
        mFilePathCallback = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        XLog.d(TAG, "onActivityResult --------" + requestCode)
        super.onActivityResult(requestCode, resultCode, data)
        // Results with request code 17 go to the face verification SDK; the two permission codes
        // call applyAuth again with the same code once the user returns.
        if (requestCode == 17) {
            //人脸识别 回调
            XLog.d(TAG, "onActivityResult recordVideo")
            WBH5FaceVerifySDK.getInstance().receiveH5FaceVerifyResult(requestCode, resultCode, data)
        } else if (requestCode == PERMISSION_QUEST_TRTC_CAMERA_VERIFY) {
            XLog.d(TAG, "onActivityResult camera")
            applyAuth(PERMISSION_QUEST_TRTC_CAMERA_VERIFY)
        } else if (requestCode == PERMISSION_QUEST_CAMERA_RECORD_VERIFY) {
            XLog.d(TAG, "onActivityResult cameraAndSome")
            applyAuth(PERMISSION_QUEST_CAMERA_RECORD_VERIFY)
        }
    }


}
