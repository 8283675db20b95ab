/*
 * Shows the result screen after a withdrawal. The estimated arrival date, bank, fee and amount
 * arrive as string extras on the launching Intent, and initView writes them into the layout. The
 * toolbar's navigation icon and title are cleared, isBack is overridden to return false, and the
 * finish button calls onBackPressed.
 */
package com.alberix.huilaidian.nagent.ui.activities.withdraw

import android.annotation.SuppressLint
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.form.UIKitFormItemText

class WithDrawResultActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_withdraw_result
    }

    override fun isBack(): Boolean {
        return false
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        val toolBar: Toolbar = findViewById<UIKitToolbar>(R.id.toolBar)
        toolBar.navigationIcon = null
        toolBar.setTitle(R.string.empty)
        val tvWithdrawTip = findViewById<TextView>(R.id.tvWDTime)
        val withdrawTime = intent.getStringExtra("WITHDRAW_DATE")
        // The date is wrapped in the tip text "预计…前到账"; if the extra is absent, string
        // concatenation inserts the text null.
        tvWithdrawTip.text = "预计" + withdrawTime + "前到账"

        val itemWithdrawBank = findViewById<UIKitFormItemText>(R.id.itemWithdrawBank)
        val withdrawBank = intent.getStringExtra("WITHDRAW_BANK")
        itemWithdrawBank.text = withdrawBank

        val itemWithdrawFee = findViewById<UIKitFormItemText>(R.id.itemWithdrawFee)
        val withdrawFee = intent.getStringExtra("WITHDRAW_FEE")
        // Fee and amount get a ￥ prefix and are shown exactly as passed, with no number formatting
        // applied here.
        itemWithdrawFee.text = "￥$withdrawFee"

        val itemWithdrawAmount = findViewById<UIKitFormItemText>(R.id.itemWithdrawAmount)
        val withdrawAmount = intent.getStringExtra("WITHDRAW_AMOUNT")
        itemWithdrawAmount.text = "￥$withdrawAmount"

        val btnFinish = findViewById<Button>(R.id.btnWdResultFinish)
        // Closing goes through onBackPressed, so the button behaves the same as a back press.
        btnFinish.onClick {
            onBackPressed()
        }
    }
}
