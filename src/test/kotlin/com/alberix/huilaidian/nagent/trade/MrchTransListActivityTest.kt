/*
 * Tests the EMS trade list and the account's daily detail against the test server. Filters are
 * changed through choose. It opens a selector's sheet, clears the call log, taps a row, then calls
 * waitForList. waitForList steps the main looper 100 ms at a time until the summary request is
 * logged and the refresh indicator is back to None. The summary comes in its own response, so its
 * figures are awaited separately. rows measures and lays out the list by hand so that its row
 * views exist to read.
 */
package com.alberix.huilaidian.nagent.trade

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import com.alberix.huilaidian.nagent.EmsTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.MrchTransDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.MrchTransListActivity
import com.alberix.huilaidian.nagent.ui.activities.transdetail.TransDetailActivity
import kotlinx.android.synthetic.main.activity_mrch_trade_detail.*
import kotlinx.android.synthetic.main.activity_mrch_trade_list.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.scwang.smartrefresh.layout.constant.RefreshState
import java.time.Duration

/** The trades of the EMS home: the list ("交易金额") with filter, summary and detail; the account's daily detail */
@RunWith(RobolectricTestRunner::class)
class MrchTransListActivityTest : EmsTest() {

    /** Home → today's trade amount → the list, once its first page is in */
    private fun openList(): MrchTransListActivity {
        loginToMain().findViewById<View>(R.id.itemTodayAmt).tap()
        return open(MrchTransListActivity::class.java).also { it.waitForList() }
    }

    /** Until the list is refreshed (its indicator closes 500 ms after the page is in) and the summary asked for */
    private fun MrchTransListActivity.waitForList() {
        waitFor {
            // Advancing the looper clock 100 ms per round lets the indicator's 500 ms close run
            // out after about five rounds.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The call log shows the new page was requested, and the None state shows the refresh
            // has finished.
            server.calls.contains("ems/trade/tradeListsSummary") && swipe_container.state == RefreshState.None
        }
    }

    /** The summary, a separate answer from the list's */
    private fun MrchTransListActivity.waitForSummary(tradeAmt: String) = waitFor { tv_total_trade_amt.text.toString() == tradeAmt }

    /** Opens a selector's sheet and taps the row [text] */
    private fun MrchTransListActivity.choose(selector: View, text: String) {
        selector.tap()
        shadowOf(Looper.getMainLooper()).idle()
        // The choices sit in a fragment tagged sheet. Idling first lets it attach and create its
        // view.
        val sheet = supportFragmentManager.findFragmentByTag("sheet")!!.requireView()
        // Cleared here so that waitForList waits for this filter's summary call, not an earlier
        // one.
        server.calls.clear()
        sheet.row(text)!!.tap()
        waitForList()
    }

    /**
     * Depth-first search for the first TextView whose text equals the given text exactly.
     */
    private fun View.row(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).row(text) }.firstOrNull()
        else -> null
    }

    private fun MrchTransListActivity.rows(): List<String> {
        // A fixed 1080×3000 box gives the ListView room to create a child view for each row, which
        // the test then reads.
        rLv_merchant.measure(0, 0)
        rLv_merchant.layout(0, 0, 1080, 3000)
        return (0 until rLv_merchant.childCount).map {
            rLv_merchant.getChildAt(it).findViewById<TextView>(R.id.tv_merchant_name).text.toString()
        }
    }

    @Test
    fun filterByDateAndStatusUpdatesListAndSummary() {
        val list = openList()
        // today, successful sales: one trade
        assertEquals("1", list.tv_total_size.text.toString())
        list.waitForSummary("128.50")
        list.choose(list.select_timeType, "近七天")
        // Four rows in the server's order, with the same merchant appearing twice.
        assertEquals(listOf("便民超市", "便民超市", "鲜花小铺", "老王面馆"), list.rows())
        // The summary is formatted with a thousands separator and two decimals.
        list.waitForSummary("1,916.50")
        assertEquals("11.50", list.tv_total_fee_amt.text.toString())
        list.choose(list.select_tradeState, "退款成功")
        assertEquals("1", list.tv_total_size.text.toString())
        list.waitForSummary("200.00")
    }

    @Test
    fun failedTradeDetailShowsItsReason() {
        val list = openList()
        list.choose(list.select_tradeState, "交易失败")
        // Laid out as in rows so that the first row exists and can be tapped.
        list.rLv_merchant.measure(0, 0)
        list.rLv_merchant.layout(0, 0, 1080, 3000)
        list.rLv_merchant.getChildAt(0).tap()
        val detail = open(MrchTransDetailActivity::class.java)
        waitFor { detail.tv_mrchName.text.isNotEmpty() }
        assertEquals("老王面馆", detail.tv_mrchName.text.toString())
        assertEquals("36.00", detail.tv_tradeAmt.text.toString())
        assertEquals("支付宝支付", detail.tv_SubTransType.text.toString())
        // A failed trade shows the failure line with its reason and hides the remark line.
        assertEquals(View.VISIBLE, detail.line_fail.visibility)
        assertEquals("余额不足", detail.tv_fail.text.toString())
        assertEquals(View.GONE, detail.line_remark.visibility)
    }

    @Test
    fun noMatchingTradeGivesEmptyListAndZeroSummary() {
        val list = openList()
        list.choose(list.select_tradeState, "待付款")
        assertEquals("0", list.tv_total_size.text.toString())
        // No rows at all, and the summary still answers with zero.
        assertEquals(emptyList<String>(), list.rows())
        list.waitForSummary("0.00")
    }

    @Test
    fun accountDetailListsEachDayNewestFirst() {
        loginToMain().findViewById<View>(R.id.tv_look_detail).tap()
        val days = open(TransDetailActivity::class.java).findViewById<ListView>(R.id.lv_trade)
        waitFor { days.adapter.count > 0 }
        // the last seven days and today
        assertEquals(8, days.adapter.count)
        // Builds the views straight from the adapter, so no layout is needed. Position 0 is the
        // newest day.
        val today = days.adapter.getView(0, null, days)
        assertEquals("128.50", today.findViewById<TextView>(R.id.tv_daily_trade_amt).text.toString())
        assertEquals("0.26", today.findViewById<TextView>(R.id.tv_daily_profit_amt).text.toString())
        val yesterday = days.adapter.getView(1, null, days)
        assertEquals("1.00", yesterday.findViewById<TextView>(R.id.tv_daily_profit_amt).text.toString())
    }
}
