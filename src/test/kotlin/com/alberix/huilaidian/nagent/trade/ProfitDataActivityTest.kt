/*
 * Checks the profit screen opened from the standard home. It reads today's profit share, then
 * checks the chart after the last seven days are chosen in the date sheet. The sheet row is found
 * by a depth-first text search. The call log is cleared before the tap, so the wait sees the
 * profitAnalyze call for the new range together with seven chart entries.
 */
package com.alberix.huilaidian.nagent.trade

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.profit.ProfitDataActivity
import kotlinx.android.synthetic.main.activity_profit_detail.*
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The profit screen from the standard home ("更多数据"): profit of a period and of today */
@RunWith(RobolectricTestRunner::class)
class ProfitDataActivityTest : AppTest() {

    private fun View.row(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).row(text) }.firstOrNull()
        else -> null
    }

    @Test
    fun lastSevenDaysChartHoldsEachDaysProfit() {
        loginToMain().findViewById<View>(R.id.tvMoreData).tap()
        val profit = open(ProfitDataActivity::class.java)
        // The text and the chart both fill asynchronously, and the chart's data stays null until
        // the first answer arrives.
        waitFor { profit.tvShareProfit.text.isNotEmpty() && profit.chart.data != null }
        // today's profit share
        assertEquals("0.26", profit.tvShareProfit.text.toString())
        profit.tvChangeDate.tap()
        shadowOf(Looper.getMainLooper()).idle()
        // The date choices sit in a fragment tagged sheet, which is attached once the looper has
        // idled.
        val sheet = profit.supportFragmentManager.findFragmentByTag("sheet")!!.requireView()
        server.calls.clear()
        sheet.row("近七天")!!.tap()
        waitFor { server.calls.contains("profit/profitAnalyze") && profit.chart.data!!.dataSets[0].entries.size == 7 }
        assertEquals("近七天", profit.tvChangeDate.text.toString())
        // seven days ago to yesterday, oldest first
        assertEquals(listOf(0f, 0f, 2.4f, 0f, 0f, 0.18f, 1f), profit.chart.data!!.dataSets[0].entries.map { it.y })
        assertEquals(View.VISIBLE, profit.chart.visibility)
    }
}
