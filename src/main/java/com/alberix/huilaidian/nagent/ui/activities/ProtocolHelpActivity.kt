/*
 * Shows a help or protocol page in a WebView, opened through start with a title and an address
 * passed as intent extras. initView reads both extras and replaces the bar title only when a
 * non-empty title arrived; otherwise getTitleId's string stays. When the url is null or empty it
 * falls back to a fixed help address, then enables JavaScript and loads the page.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.webkit.WebView

import com.alberix.huilaidian.nagent.R

/**
 *说明：协议帮助页面
 */
class ProtocolHelpActivity : BaseActivity() {


    companion object {
        /**
         * Both parameters default to an empty string, which initView treats the same as a missing
         * extra.
         */
        fun start(activity: Activity, titleStr: String ?= "", url: String ?= "") {
            val intent = Intent(activity, ProtocolHelpActivity::class.java)
            intent.putExtra("title", titleStr)
            intent.putExtra("url", url)
            activity.startActivity(intent)
        }
    }

    private var mTitle: String? = null
    private var mUrl: String? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        findViewById<WebView>(R.id.webView).settings?.defaultTextEncodingName = "utf-8"
        mTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")

        if (!mTitle.isNullOrEmpty()) {
            setBarTitle(mTitle!!)
        }
        if (mUrl.isNullOrEmpty()) {
            mUrl = "http://www.help-portal.example/qa/agent/"
        }
        findViewById<WebView>(R.id.webView).settings?.setJavaScriptEnabled(true)
        findViewById<WebView>(R.id.webView).loadUrl(mUrl!!)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_protocol_help
    }

    override fun getTitleId(): Int {
        return R.string.comm_agent_help
    }

}
