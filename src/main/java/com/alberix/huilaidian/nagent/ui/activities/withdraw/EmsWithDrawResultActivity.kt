/*
 * Shows the result of a withdrawal from a JSON AccountCapDetail passed in the WITHDRAW_AMOUNT
 * extra. The amount, time, WeChat nickname, order number and remaining balance each fill one form
 * row. The toolbar has no navigation icon and isBack returns false, so the complete button is the
 * page's own way out.
 */
package com.alberix.huilaidian.nagent.ui.activities.withdraw

import android.annotation.SuppressLint
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapDetail
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.onClick
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.button.UIKitCommonButton
import net.welvenia.android.uikit.form.UIKitFormItemText

class EmsWithDrawResultActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_withdraw_result_ems
    override fun isBack(): Boolean = false

    @SuppressLint("SetTextI18n")
    override fun initView() {
        findViewById<UIKitToolbar>(R.id.toolBar).run {
            setNavigationIcon(null)
            setTitle(R.string.balance_withdraw)
        }

        val jsonStr = intent.getStringExtra("WITHDRAW_AMOUNT")
        // Gson returns null for a null extra, so the page then falls back to an empty
        // AccountCapDetail and its rows show no values.
        val accountCapDetail: AccountCapDetail = Gson().fromJson(jsonStr, AccountCapDetail::class.java)
                ?: AccountCapDetail()
        XLog.d("*****+", accountCapDetail)
        //提现金额
        findViewById<UIKitFormItemText>(R.id.itemWithdrawAmount).setText(String.format("%.2f元", accountCapDetail.accChangeAmount?.toFloat()))
        //提现时间
        findViewById<UIKitFormItemText>(R.id.itemWithdrawTime).setText(accountCapDetail.createTime)
        //微信昵称
        findViewById<UIKitFormItemText>(R.id.itemWithdrawWechat).setText(accountCapDetail.wxNickName)
        //提现单号
        findViewById<UIKitFormItemText>(R.id.itemWithdrawCashNo).setText(accountCapDetail.orderNo)
        //账户余额
        findViewById<UIKitFormItemText>(R.id.itemWithdrawAmtLeave).setText(accountCapDetail.afterAmount)
        //完成
        findViewById<UIKitCommonButton>(R.id.btnWithdrawComplete).onClick {
            // Runs the same path as the system back action.
            onBackPressed()
        }
    }
}
