/*
 * Shows the outcome of a transaction from intent extras and picks where the finish button leads.
 * start() packs state, result, reason, message and order number into the intent. initView reads
 * them back into fields, choosing the success or failure image and hiding or filling the text
 * views. onClick then uses the same fields: a success with an order number opens that order, a
 * success without one goes to the main screen, and a failure either goes to login or simply
 * finishes.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.order.EquipOrderInfoActivity
import com.alberix.huilaidian.nagent.util.CanClickUtils

import kotlinx.android.synthetic.main.activity_result.*

/**
 *   交易结果页
 */

open class ResultActivity : BaseActivity(), View.OnClickListener {


    var transState :Boolean? = null
    var transResult:String? = null
    var reason:String? = null
    var mOrderNo:String? = null

    override fun getLayoutId(): Int = R.layout.activity_result

    override fun initView() {
        // getBooleanExtra defaults to false, so a missing extra shows the failure layout, and
        // transState is never null after this.
        transState = intent.getBooleanExtra("state", false)
        reason = intent.getStringExtra("reason")
        transResult = intent.getStringExtra("result")

        if (transState == true) {
            img_result.setImageResource(R.mipmap.result_success)
            if (reason.isNullOrEmpty()) {
                tv_reason.visibility = View.GONE
            } else {
                tv_reason.text = this.reason
            }
            val stringExtra = intent.getStringExtra("message")

            if (!stringExtra.isNullOrEmpty()) {
                tvSuccessMsg.text = stringExtra
                tvSuccessMsg.visibility = View.VISIBLE
            }

            mOrderNo = intent.getStringExtra("orderNo")

            if (!mOrderNo.isNullOrEmpty()) {
                //有订单号时更改按钮文字
                btn_finish.text = "去支付"
            }

        } else {
            img_result.setImageResource(R.mipmap.result_fail)
            tv_reason.text = reason
        }

        if (transResult != null) {

            tv_result.text = transResult
        }
    }


    override fun isBack(): Boolean = false



    companion object {

        fun start(
            activity: Activity
            , result: String
            , orderNo: String?
        ) {
            // Success shortcut with an empty reason, so tv_reason is hidden; a non-empty orderNo
            // turns the button into the pay action.
            this.start(activity, state = true, result = result, reason = "", orderNo = orderNo)
        }
        fun start(
            activity: Activity
            , state: Boolean
            , result: String
            , reason: String
            , msg: String = ""
            , orderNo: String? = ""
        ) {
            val intent = Intent(activity, ResultActivity::class.java)
            intent.putExtra("state", state)
            intent.putExtra("result", result)
            intent.putExtra("reason", reason)
            intent.putExtra("message", msg)
            intent.putExtra("orderNo", orderNo)

            // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward
            // with the activities above it removed, instead of a second copy being stacked.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            activity.startActivity(intent)

        }

    }


    override fun onClick(view: View?) {
        // Returns without acting when CanClickUtils reports that a click is not allowed yet.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        when (view!!.id) {
            R.id.btn_finish -> {
                if (transState == true) {
                    if (mOrderNo.isNullOrEmpty()) {
                        NagentApp.getInstance().goToMain(this)
                    }else{
                        EquipOrderInfoActivity.start(this, mOrderNo ?: "")
                    }
                } else {

                    // Any failure reason containing this code sends the user to login; other
                    // failures just close this page.
                    if (reason?.contains("1003") == true) {//您的登录凭证已失效，请重新登录
                        NagentApp.getInstance().goToLogin(this)
                    } else {
                        finish()
                    }
                }
            }
        }
    }
}
