/*
 * Shows the activity_main layout and routes taps on tv_hello through one debounced click listener;
 * an accepted tap shows a toast, logs the application context and opens LoginActivity.
 */
package com.alberix.huilaidian.nagent.ui

import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils

import kotlinx.android.synthetic.main.activity_main.*

class MainActivity: BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun initView() {
        tv_hello.setOnClickListener(onClickListener)
    }

    // Kept as a property so any view can share it; v.id picks the branch, and ids without a branch
    // fall to the empty else.
    val onClickListener = View.OnClickListener { v ->
        // 防抖处理
        if (!CanClickUtils.isCanClick()) {
            // The labelled return leaves only the lambda, so a tap rejected by CanClickUtils does
            // nothing.
            return@OnClickListener
        }
        when (v.id) {
            R.id.tv_hello -> {
                ToastUtils.toast("点击有效")
                TLog.d(TAG, "Onclick", "nagent${NagentApp.getInstance()!!.applicationContext}")
                startActivity(Intent(mActivity, LoginActivity::class.java))
            } else -> {

                }
        }
    }

}
