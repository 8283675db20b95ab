/*
 * Shows the details of one merchant transaction, which is loaded by its trade water id. start()
 * puts that id into the Intent extra "tradeWaterId", and initView() reads it back and hands it to
 * a new presenter. The presenter then calls back into this activity: getDetailSucess() fills the
 * screen, and onFail() closes it.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import android.app.Activity
import android.content.Intent
import android.view.View

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.TransStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity

import kotlinx.android.synthetic.main.activity_mrch_trade_detail.*

class MrchTransDetailActivity : BaseActivity(), MrchTransDetailview {

    // Copies the response fields into the text views. The trade amount goes into two separate
    // views, and the channel name fills the sub-type view.
    override fun getDetailSucess(param: MrchTransDetailRspParam) {
        tv_mrchName.text = param.mrchName
        tv_mrchNo.text = param.mrchNo
        tv_ordNo.text = param.ordNo
        tv_orgNo.text = param.orgName
        tv_orgUserNo.text = param.orgUserNo
        tv_tradeAmt.text = param.tradeAmt
        tv_trade_amt.text = param.tradeAmt
        tv_tradeTime.text = param.tradeTime
        tv_feeAmt.text = param.feeAmt
        tv_trade_state.text=param.tradeStatusName
        tv_SubTransType.text = param.payChannelName
        // The failure row, with tradeMsg as its reason, is shown only when the status code matches
        // TransStatus.FAIL; any other status hides it.
        if (param.tradeStatus == TransStatus.FAIL.code) {
            line_fail.visibility = View.VISIBLE
            tv_fail.text = param.tradeMsg
        } else {
            line_fail.visibility = View.GONE
        }

        // A remark that is null or empty hides the remark row, so "" gives GONE, while "refund"
        // shows the row with that text.
        if (param.tradeRemark == null || param.tradeRemark!!.isEmpty()) {
            line_remark.visibility = View.GONE
        } else {
            line_remark.visibility = View.VISIBLE
            tv_tradeRemark.text = param.tradeRemark
        }
    }
    private lateinit var pressenter: MrchTransDetailPressenter
    // This stays null if the extra is missing, and the null is passed on to the presenter
    // unchanged.
    private var tradeWaterId: String? = null
    override fun initView() {
        tradeWaterId = intent.getStringExtra("tradeWaterId")
        pressenter = MrchTransDetailPressenter(this)
        pressenter.getDetail(tradeWaterId)
    }
    // After the base handling, the screen closes, so a failed load never leaves an empty detail
    // page open.
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        finish()
    }

    override fun getLayoutId(): Int = R.layout.activity_mrch_trade_detail
    override fun getTitleId(): Int = R.string.comm_mrch_info_detail

    companion object {
        fun start(activity: Activity?, tradeWaterId: String?) {
            val intent = Intent(activity, MrchTransDetailActivity::class.java)
            // The key must match the one initView() reads.
            intent.putExtra("tradeWaterId", tradeWaterId)
            activity?.startActivity(intent)
        }
    }
}
