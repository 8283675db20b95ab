/*
 * Robolectric tests for withdrawing an agent's balance. They cover the standard keypad and
 * SMS-code path, the balance list and detail, amount limits, blocked accounts, tax-agent
 * e-signing, and the EMS platform's WeChat variant. Every test shares the stub's mutable
 * server.money JSON: account is the live object for 13800000001, which tests change and then
 * restore in finally so later tests see the default state. Constants.PLATFORM_CODE is a global
 * switched to EMS by two tests and set back to STANDARD in finally, for the same reason.
 */
package com.alberix.huilaidian.nagent.withdraw

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.PlatFormCode
import com.alberix.huilaidian.nagent.ui.activities.withdraw.EmsWithDrawActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.EmsWithDrawResultActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.BalanceDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.BalanceListActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.ESignActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.WithDrawActivity
import com.alberix.huilaidian.nagent.ui.activities.withdraw.WithDrawResultActivity
import com.alberix.huilaidian.stub.money
import com.alberix.huilaidian.stub.str
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.alberix.huilaidian.nagent.writeoff.tapInDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WithdrawTest : AppTest() {

    /**
     * This is a getter, so it reads server.money again on each access. That matters after
     * largeAmountIsWithdrawnToTheCent replaces the accounts object while restoring it, because the
     * next access then sees the new object. Changes made through it go straight into the stub's
     * state.
     */
    private val account get() = server.money.getAsJsonObject("accounts").getAsJsonObject("13800000001")

    /** Main screen, "me" tab, once the account answer (balance, status) is in */
    private fun meTab(): Activity = loginToMain().also { main ->
        main.findViewById<View>(R.id.rb_me).tap()
        // The subsidies item fills only once the account answer has arrived, so it marks the tab
        // as ready.
        waitFor { main.findViewById<UIKitFormItemText>(R.id.itemSubsidiesNum).text.isNotEmpty() }
    }

    /**
     * Each character taps its keypad button: a dot maps to buttonDot, and a digit n to the id
     * named buttonn looked up by name. For example, "1234567.89" taps button1 through button7,
     * then buttonDot, button8 and button9.
     */
    private fun Activity.keys(amount: String) = amount.forEach { c ->
        findViewById<View>(if (c == '.') R.id.buttonDot else resources.getIdentifier("button$c", "id", packageName)).tap()
    }

    @Test
    fun withdrawLowersBalanceAndIsListedWithItsDetail() {
        val me = meTab()
        me.findViewById<View>(R.id.llWithDrawNav).tap()
        val withdraw = open(WithDrawActivity::class.java)
        waitFor { withdraw.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        // The balance on screen is kept so the detail screen's after-amount can be checked against
        // it.
        val before = withdraw.findViewById<TextView>(R.id.tvBalance).text.toString().toDouble()
        withdraw.keys("100")
        withdraw.findViewById<View>(R.id.buttonPay).tap()
        // The SMS dialog is found by its code boxes, and only a dialog that is still showing
        // counts.
        waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.vvCode) != null }
        // The stub stores the code it sent for this phone under smsCodes.
        val code = server.money.getAsJsonObject("smsCodes").str("13800000001")
        val boxes = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.vvCode)
        // Each character of the code goes into its own box in order. No button is tapped
        // afterwards, yet the result screen is expected to open.
        code.forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
        val result = open(WithDrawResultActivity::class.java)
        assertEquals("￥100.00", result.findViewById<UIKitFormItemText>(R.id.itemWithdrawAmount).text.toString())
        // A withdrawal of 100 is expected to carry a fee of 6.00.
        assertEquals("￥6.00", result.findViewById<UIKitFormItemText>(R.id.itemWithdrawFee).text.toString())

        me.findViewById<View>(R.id.llToBalanceList).tap()
        val list = open(BalanceListActivity::class.java)
        val rows = list.findViewById<RecyclerView>(R.id.rvBalanceList)
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        // The RecyclerView has no size under Robolectric until it is laid out, so its rows are not
        // bound as child views before this call.
        rows.layout(0, 0, 1080, 1920)
        // The top row is expected to be the withdrawal just made, shown as a negative amount.
        assertEquals("-100.00", rows.getChildAt(0).findViewById<TextView>(R.id.tvWLAdapterAmount).text.toString())
        rows.getChildAt(0).findViewById<View>(R.id.llItemDetail).tap()
        val detail = open(BalanceDetailActivity::class.java)
        // The wait needs both the detail request and an after-amount of more than one character
        // before the text is compared.
        waitFor { server.calls.contains("account/getAccountCapDetail") && detail.findViewById<UIKitFormItemText>(R.id.tvAfterAmount).text.length > 1 }
        // The expected text is built with a two-decimal format: a balance of 500.0 before gives
        // ¥400.00.
        assertEquals("¥%.2f".format(before - 100), detail.findViewById<UIKitFormItemText>(R.id.tvAfterAmount).text.toString())
    }

    @Test
    fun largeAmountIsWithdrawnToTheCent() {
        // The whole money object is deep-copied so that every top-level entry can be put back in
        // finally, replacing the changed accounts.
        val saved = server.money.deepCopy()
        // Both fields are raised so that 1234567.89 falls within the allowed range.
        listOf("currentBalance", "currentWithdrawalAmount").forEach { account.addProperty(it, "2000000.00") }
        try {
            meTab().findViewById<View>(R.id.llWithDrawNav).tap()
            val withdraw = open(WithDrawActivity::class.java)
            waitFor { withdraw.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
            withdraw.keys("1234567.89")
            withdraw.findViewById<View>(R.id.buttonPay).tap()
            waitFor { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.vvCode) != null }
            val boxes = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.vvCode)
            server.money.getAsJsonObject("smsCodes").str("13800000001").forEachIndexed { i, c -> (boxes.getChildAt(i) as EditText).setText(c.toString()) }
            assertEquals("￥1234567.89", open(WithDrawResultActivity::class.java).findViewById<UIKitFormItemText>(R.id.itemWithdrawAmount).text.toString())
            // 2000000.00 minus 1234567.89 must be stored as exactly 765432.11, with no rounding
            // drift.
            assertEquals("765432.11", account.str("currentBalance"))
        } finally {
            saved.entrySet().forEach { (key, value) -> server.money.add(key, value) }
        }
    }

    @Test
    fun amountOverBalanceIsRefusedOnScreen() {
        meTab().findViewById<View>(R.id.llWithDrawNav).tap()
        val withdraw = open(WithDrawActivity::class.java)
        waitFor { withdraw.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
        // 99999 is above the default balance, so the screen shows the range tip and disables pay
        // without making any request.
        withdraw.keys("99999")
        assertEquals(View.VISIBLE, withdraw.findViewById<View>(R.id.tvRangeTip).visibility)
        assertFalse(withdraw.findViewById<View>(R.id.buttonPay).isEnabled)
    }

    @Test
    fun blockedAccountCannotWithdraw() {
        // With accountStatus 0, the withdraw entry shows a toast and starts no activity. The
        // status is reset to 1 afterwards.
        account.addProperty("accountStatus", "0")
        try {
            meTab().findViewById<View>(R.id.llWithDrawNav).tap()
            assertEquals("当前账户异常，无法提现！", ShadowToast.getTextOfLatestToast())
            assertNull(nextStarted())
        } finally {
            account.addProperty("accountStatus", "1")
        }
    }

    @Test
    fun unsignedTaxAgentSignsBeforeWithdrawing() {
        // Invoice type 1 with sign status 1 sends the agent to ESignActivity instead of the
        // withdraw screen. After signing, the stub must hold status 2.
        account.addProperty("belongInvoiceType", "1")
        account.addProperty("taxSignStatus", "1")
        try {
            meTab().findViewById<View>(R.id.llWithDrawNav).tap()
            val sign = open(ESignActivity::class.java)
            sign.findViewById<android.widget.CheckBox>(R.id.cbESign).isChecked = true
            sign.findViewById<View>(R.id.btnESignSubmit).tap()
            waitFor { ShadowToast.getTextOfLatestToast() == "签约成功" }
            assertEquals("2", account.str("taxSignStatus"))
        } finally {
            account.addProperty("belongInvoiceType", "2")
            account.addProperty("taxSignStatus", "2")
        }
    }

    @Test
    fun taxAgentWithoutAgentInfoSignsWithWhatHeTypes() {
        // remove returns the removed agentInfo, which is kept so finally can put it back. Without
        // it, the sign form is filled from what is typed, and the stub stores the typed ID card.
        val info = account.remove("agentInfo")
        account.addProperty("belongInvoiceType", "1")
        account.addProperty("taxSignStatus", "1")
        try {
            meTab().findViewById<View>(R.id.llWithDrawNav).tap()
            val sign = open(ESignActivity::class.java)
            mapOf(R.id.itemESignName to "张三", R.id.itemESignIdCard to "110101199001011234", R.id.itemESignBankCard to "6225880112345678",
                R.id.itemESignPhone to "13800000001").forEach { (id, text) -> sign.findViewById<UIKitFormItemInput>(id).setText(text) }
            sign.findViewById<android.widget.CheckBox>(R.id.cbESign).isChecked = true
            sign.findViewById<View>(R.id.btnESignSubmit).tap()
            waitFor { ShadowToast.getTextOfLatestToast() == "签约成功" }
            assertEquals("110101199001011234", account.getAsJsonObject("agentInfo").str("idCard"))
        } finally {
            account.add("agentInfo", info)
            account.addProperty("belongInvoiceType", "2")
            account.addProperty("taxSignStatus", "2")
        }
    }

    @Test
    fun emsAgentWithdrawsToWechat() {
        // The EMS code switches the me tab to btnMeWithdraw and the EMS withdraw screen. It is
        // reset in finally so that other tests run as STANDARD.
        Constants.PLATFORM_CODE = PlatFormCode.EMS.code
        try {
            val main = loginToMain()
            main.findViewById<View>(R.id.rb_me).tap()
            waitFor { server.calls.contains("account/getUserBalance") }
            main.findViewById<View>(R.id.btnMeWithdraw).tap()
            val withdraw = open(EmsWithDrawActivity::class.java)
            // Both the bound WeChat name and the balance load separately, and each must be present
            // before the amount is keyed.
            waitFor { withdraw.findViewById<TextView>(R.id.tvWxBindName).text.isNotEmpty() && withdraw.findViewById<TextView>(R.id.tvBalance).text.isNotEmpty() }
            withdraw.keys("50")
            // On this path the result screen opens straight after pay, with no SMS-code dialog in
            // between.
            withdraw.findViewById<View>(R.id.buttonPay).tap()
            val result = open(EmsWithDrawResultActivity::class.java)
            assertEquals("50.00元", result.findViewById<UIKitFormItemText>(R.id.itemWithdrawAmount).text.toString())
            assertEquals("张三的微信", result.findViewById<UIKitFormItemText>(R.id.itemWithdrawWechat).text.toString())
        } finally {
            Constants.PLATFORM_CODE = PlatFormCode.STANDARD.code
        }
    }

    @Test
    fun emsAgentIsSentToWechatToFollowTheAccount() {
        // A launcher activity is registered for the WeChat package in the shadow package manager,
        // so the app can resolve an intent that opens it.
        val wechat = android.content.ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        shadowOf(RuntimeEnvironment.getApplication().packageManager).apply {
            addActivityIfNotPresent(wechat)
            addIntentFilterForActivity(wechat, android.content.IntentFilter(android.content.Intent.ACTION_MAIN)
                .apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) })
        }
        Constants.PLATFORM_CODE = PlatFormCode.EMS.code
        try {
            val main = loginToMain()
            main.findViewById<View>(R.id.rb_me).tap()
            waitFor { server.calls.contains("account/getUserBalance") }
            main.findViewById<View>(R.id.btnMeWithdraw).tap()
            val withdraw = open(EmsWithDrawActivity::class.java)
            withdraw.findViewById<View>(R.id.tvWithdrawWxBindStatus).tap()
            withdraw.tapInDialog(this, "去关注")
            // The started intent may name WeChat through its component or through its package, so
            // either one is accepted.
            waitFor { nextStarted()?.also { assertEquals("com.tencent.mm", it.component?.packageName ?: it.`package`) } != null }
            val clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java).primaryClip
            // Before leaving, the app copies this account name to the clipboard.
            assertEquals("慧徕店商家助手", clip?.getItemAt(0)?.text.toString())
        } finally {
            Constants.PLATFORM_CODE = PlatFormCode.STANDARD.code
        }
    }
}
