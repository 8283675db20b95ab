/*
 * Drives the merchant-modify screens from login to result under Robolectric, checking both the
 * views and `server.calls`, which records the request paths that the `server` received.
 * `openDetail` logs in, takes the first service, finds a merchant row by its shown name and
 * selects the detail's fourth tab. `openModify` then opens the modify screen from that tab, and
 * `submit` confirms the summary dialog. The helpers must run in that order, because each taps a
 * view on the screen that the previous step's `open(...)` returned. The last test stands in for
 * the e-sign page by returning a cancelled result and posting to the page's URL.
 */
package com.alberix.huilaidian.nagent.modify

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.MainActivity
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.activities.NagentHelpActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.login.LoginActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.setting.ChangeServiceActivity
import com.google.android.material.tabs.TabLayout
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ModifyMerchantInfoTest : AppTest() {

    /**
     * Depth-first search that checks this view first and then each child in order. It returns the
     * first `TextView` whose text equals [text], or null when nothing in the subtree matches, so
     * callers use `!!` only where the label must exist.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * The same view id is an editable input on the modify screen and a read-only text item on the
     * detail, so each screen gets its own typed accessor.
     */
    private fun ModifyMerchantInfoActivity.settBankAccNo() = findViewById<UIKitFormItemInput>(R.id.itemSettBankAccNo)
    private fun MerchantDetailActivity.settBankAccNo() = findViewById<UIKitFormItemText>(R.id.itemSettBankAccNo)

    /** Launcher → login as the agent of 华南服务商 → merchant tab → the merchant's detail on its settlement tab */
    private fun openDetail(name: String): MerchantDetailActivity {
        // Sets up the launcher activity and taps its hello text, which starts the login screen
        // that the next `open` call waits for.
        Robolectric.buildActivity(MainActivity::class.java).setup().get().findViewById<TextView>(R.id.tv_hello).tap()
        val login = open(LoginActivity::class.java)
        login.findViewById<EditText>(R.id.et_phone).setText("13800000002")
        login.findViewById<EditText>(R.id.et_password).setText("Abc12345")
        login.findViewById<View>(R.id.btn_login).tap()
        val choose = open(ChangeServiceActivity::class.java)
        val services = choose.findViewById<RecyclerView>(R.id.rySelectLoginService)
        // The service rows arrive asynchronously, and tapping before both are bound would find no
        // child at index 0.
        waitFor { services.childCount == 2 }
        services.getChildAt(0).tap()
        choose.findViewById<View>(R.id.btCheckService).tap()
        val main = open(MainContentActivity::class.java)
        main.findViewById<View>(R.id.rb_merchant).tap()
        val list = main.findViewById<RecyclerView>(R.id.list_item)
        var row: View? = null
        // Waits until the merchant list has loaded at least one item before it forces the layout
        // below.
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        // a screen tall enough for every row
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        // With a 4000-px layout, rows below the default viewport are bound as children, so the
        // search below can reach a merchant further down the list.
        list.layout(0, 0, list.width, 4000)
        // The matching row is stored in `row` as a side effect of the predicate, and the wait
        // repeats until some bound row shows [name].
        waitFor { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.withText(name) != null }.also { row = it } != null }
        row!!.tap()
        val detail = open(MerchantDetailActivity::class.java)
        // Tab index 3 is the settlement tab; its account item is what `openModify` reads.
        detail.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        return detail
    }

    /** The modify button of the detail's settlement tab opens the modify screen on that tab */
    private fun openModify(detail: MerchantDetailActivity): ModifyMerchantInfoActivity {
        // The detail fills in asynchronously, and a non-empty account shows it has arrived. The
        // value is kept so the modify screen can be checked against it.
        waitFor { !detail.settBankAccNo()?.text.isNullOrEmpty() }
        val accNo = detail.settBankAccNo().text
        detail.findViewById<View>(R.id.btn_update_merchant_info2).tap()
        val modify = open(ModifyMerchantInfoActivity::class.java)
        // Seeing the same number proves the modify screen was prefilled from the detail before a
        // test edits it.
        waitFor { modify.settBankAccNo()?.text == accNo }
        return modify
    }

    /** Enters the account number, submits and confirms the summary dialog */
    private fun ModifyMerchantInfoActivity.submit(accNo: String) {
        settBankAccNo().setText(accNo)
        findViewById<View>(R.id.btn_update_merchant_info).tap()
        // The summary dialog appears asynchronously under the tag `mrchInfo`. Only once it exists
        // can its confirm label be searched in the dialog window's decor view.
        waitFor { supportFragmentManager.findFragmentByTag("mrchInfo") != null }
        val dialog = supportFragmentManager.findFragmentByTag("mrchInfo") as DialogFragment
        dialog.dialog!!.window!!.decorView.withText("下一步")!!.tap()
    }

    @Test
    fun changedSettlementAccountShowsOnTheDetail() {
        val modify = openModify(openDetail("福满楼小吃店"))
        // A valid account must lead to the result screen and to a recorded modify request.
        modify.submit("6217000010001234567")
        open(ResultActivity::class.java)
        assertTrue("v3/mrchReg/modifyMrch" in server.calls)
        // the detail opened anew reads the stored merchant
        val detail = openDetail("福满楼小吃店")
        // This detail comes from a fresh login and load, so seeing the new number shows the change
        // was stored on the server side, not only shown on the old screen.
        waitFor { detail.settBankAccNo()?.text == "6217000010001234567" }
    }

    @Test
    fun emptySettlementAccountIsRefusedBeforeAnyRequest() {
        val modify = openModify(openDetail("福满楼小吃店"))
        modify.settBankAccNo().setText("")
        modify.findViewById<View>(R.id.btn_update_merchant_info).tap()
        // A blank account is rejected before the summary dialog. The toast is then the only
        // effect: no dialog fragment and no modify request.
        assertEquals("请输入结算账号", ShadowToast.getTextOfLatestToast())
        assertNull(modify.supportFragmentManager.findFragmentByTag("mrchInfo"))
        assertFalse("v3/mrchReg/modifyMrch" in server.calls)
    }

    @Test
    fun eSignPollEndsWhenTheContractIsSigned() {
        val modify = openModify(openDetail("四季鲜果园"))
        modify.submit("6217000010007654321")
        // the change waits for the e-contract, signed on the H5 page that the app opens
        var sign: ShadowActivity.IntentForResult? = null
        // The next activity started for a result is kept in `sign` inside the predicate, and
        // polling goes on until that activity is the help screen.
        waitFor {
            shadowOf(modify).nextStartedActivityForResult?.also { sign = it }?.intent?.component?.className == NagentHelpActivity::class.java.name
        }
        val intent = sign!!.intent
        // `nextStarted()` must report the same help screen start.
        assertEquals(NagentHelpActivity::class.java.name, nextStarted()?.component?.className)
        // The `url` extra is the signing page that the test later posts to.
        val url = intent.getStringExtra("url")!!
        // back without signing: the poll goes on
        shadowOf(modify).receiveResult(intent, Activity.RESULT_CANCELED, null)
        // The poll request reaching the server with `timer` still set shows that backing out of
        // the page left polling running.
        waitFor { "mrchReg/queryESign" in server.calls }
        assertTrue(modify.timer != null)
        // signed on the page: the next poll sees it, stops and ends in the result
        (URL(url).openConnection() as HttpURLConnection).run { requestMethod = "POST"; responseCode; disconnect() }
        open(ResultActivity::class.java)
        assertNull(modify.timer) // cancelled: no tick comes after
    }
}
