/*
 * Shows a web page in a WebView with JavaScript, DOM storage and database storage enabled. The
 * page is titled by the caller's title extra or, when that extra is empty, by the page's own
 * title. start passes the title and URL as extras, and initView reads them, falls back to a fixed
 * help page when no URL is given, and loads the page.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.alberix.huilaidian.nagent.R

class WebViewActivity : BaseActivity() {

    private var mTitle: String? = null

    private var mUrl: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<WebView>(R.id.webView)?.settings?.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            defaultTextEncodingName = "utf-8"
            databaseEnabled = true
        }
        mTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        mTitle?.takeIf { it.isNotEmpty() }?.let { setBarTitle(it) }
        if (mUrl.isNullOrEmpty()) {
            // A null or empty url extra, including start's default of an empty string, loads this
            // help page.
            mUrl = "https://cdn.example/miniprogram/agent-wx-mini/prod/assets/img-100/h5/help/index.html"
        }
        findViewById<WebView>(R.id.webView).loadUrl(mUrl)


        findViewById<WebView>(R.id.webView)?.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // The page title is used only when no title extra was given, so a title from the
                // caller is never overwritten.
                if (mTitle.isNullOrEmpty()) {
                    setBarTitle(title.orEmpty())
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_webview

    companion object {
        fun start(activity: Activity, titleStr: String? = "", url: String? = "") {
            Intent(activity, WebViewActivity::class.java).apply {
                putExtra("title", titleStr)
                putExtra("url", url)
                activity.startActivity(this)
            }
        }
    }
}
