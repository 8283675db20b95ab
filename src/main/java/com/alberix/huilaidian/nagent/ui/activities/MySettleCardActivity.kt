/*
 * Shows the logged-in user's settlement bank name and card number in two text views that initView
 * finds and initData fills.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R

class MySettleCardActivity : BaseActivity() {

    var tvBankName: TextView? = null
    var tvSettleCard: TextView? = null

    override fun getLayoutId(): Int = R.layout.activity_my_settle_card

    override fun getTitleId(): Int = R.string.comm_my_settle_card

    override fun initData() {
        val user = AppConfig.getUser()
        // With no stored user both fields keep their layout text; the !! relies on initView having
        // run first.
        if (user != null) {
            tvBankName!!.text = user.settleBankName
            tvSettleCard!!.text = user.settleCardNo
        }
    }

    override fun initView() {
        tvBankName = findViewById(R.id.tv_bank_name)
        tvSettleCard = findViewById(R.id.tv_settle_card)
    }
}
