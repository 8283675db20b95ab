/*
 * Checks the main screen in both editions. For standard: the home figures, tab switching, a
 * failing pie-chart request that must not crash, and the merchant entry refused while the contract
 * is unsigned. For EMS: the trade figures, tabs, ad banner and ad dialog. Tests that change
 * Constants.PLATFORM_CODE or the default time zone rely on the @After method to restore both,
 * since both are global.
 */
package com.alberix.huilaidian.nagent.home

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.PlatFormCode
import com.alberix.huilaidian.nagent.ui.activities.MainContentActivity
import com.alberix.huilaidian.nagent.ui.fragment.MeChinapostFragment
import com.alberix.huilaidian.nagent.ui.fragment.MeFragment
import com.alberix.huilaidian.nagent.ui.fragment.WorkbenchFragment
import com.bumptech.glide.Glide
import net.welvenia.android.uikit.dialog.AdvertDialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class MainTabsTest : AppTest() {

    /**
     * The default zone is saved when the test instance is built, before any test changes it.
     */
    private val zone = TimeZone.getDefault()

    @After
    fun standardAgain() {
        Constants.PLATFORM_CODE = PlatFormCode.STANDARD.code
        TimeZone.setDefault(zone)
    }

    private fun MainContentActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Only the visible fragment in fl_content counts, so hidden tab fragments are ignored; single
     * throws if none or several are visible.
     */
    private fun MainContentActivity.shown(cls: Class<*>) =
        supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.fl_content }.javaClass == cls

    @Test
    fun standardHomeShowsFiguresOfTheAgent() {
        val main = loginToMain()
        // three answers: the profit, the trade counts and the operation-order pie, in any order
        waitFor { main.text(R.id.tvYesProfit).contains("128") && main.text(R.id.tvYesBusNum) == "37" && main.text(R.id.tvWaitInstall) == "3" }
        assertEquals("3", main.text(R.id.tvTerminalCount))
        assertEquals("+12%", main.text(R.id.tvProfitPercent))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.llActionOrder).visibility)
        // After tapping ibOther, the same trade-count field must read 5.
        main.findViewById<View>(R.id.ibOther).tap()
        assertEquals("5", main.text(R.id.tvYesBusNum))
    }

    @Test
    fun standardHomeKeepsWorkingWhenThePieChartFails() {
        // what would crash the app on a phone reaches the main thread's uncaught-exception handler
        val crashes = mutableListOf<Throwable>()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // The previous handler is restored in finally, so later tests keep the normal handler.
        thread.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // server.raw answers a path with the given handler directly; this one sends status 500
        // with no body, since -1 means no response body.
        server.raw["/nagent-api/clue/queryPieChart"] = { it.sendResponseHeaders(500, -1); it.close() }
        try {
            val main = loginToMain()
            // Waits for the pie-chart request itself as well as the other figures, so the failure
            // has been handled before crashes is checked.
            waitFor { "/nagent-api/clue/queryPieChart" in server.calls && main.text(R.id.tvYesProfit).contains("128") && main.text(R.id.tvYesBusNum) == "37" }
            assertEquals(emptyList<Throwable>(), crashes)
        } finally {
            server.raw.remove("/nagent-api/clue/queryPieChart")
            thread.uncaughtExceptionHandler = handler
        }
    }

    @Test
    fun standardTabsSwitch() {
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_workbench).tap()
        assertTrue(main.shown(WorkbenchFragment::class.java))
        waitFor { main.findViewById<View>(R.id.llMyClue).visibility == View.VISIBLE }
        main.findViewById<View>(R.id.rb_me).tap()
        assertTrue(main.shown(MeFragment::class.java))
    }

    @Test
    fun merchantEntryIsRefusedWhileContractUnsigned() {
        // Logs in with another account, one the server treats as having an unsigned contract.
        val main = loginToMain("13800000011")
        main.findViewById<View>(R.id.rb_workbench).tap()
        // Waits for the visibility check, so its answer is in before the merchant tile is tapped.
        waitFor { "clue/checkClueVisible" in server.calls }
        main.findViewById<View>(R.id.llMerchantIncome).tap()
        waitFor { ShadowToast.getTextOfLatestToast() == "服务商电子合同还未完成签约，无法进行展业！" }
        // Null means the tap started no screen, because tap drained everything started before it.
        assertNull(nextStarted())
    }

    @Test
    fun emsVariantShowsTodaysTradesAndItsTabs() {
        Constants.PLATFORM_CODE = PlatFormCode.EMS.code
        val main = loginToMain()
        // In the EMS edition the workbench tab is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.rb_workbench).visibility)
        val amount = main.findViewById<View>(R.id.itemTodayAmt).findViewById<TextView>(R.id.textView_value)
        waitFor { amount.text.toString() == "700.50" }
        assertEquals("6", main.findViewById<View>(R.id.itemTodayTradeNumber).findViewById<TextView>(R.id.textView_value).text.toString())
        // Both the ad list and the reward-entry requests must have been made.
        waitFor { "ads/adsList" in server.calls && "ads/checkRewardEntry" in server.calls }
        main.findViewById<View>(R.id.rb_me).tap()
        assertTrue(main.shown(MeChinapostFragment::class.java))
    }

    @Test
    fun emsHomeShowsTheAdPicturesOfTheServer() {
        Constants.PLATFORM_CODE = PlatFormCode.EMS.code
        // the ad dialog pops up only from 6 o'clock on: the test's zone makes it midday
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - LocalTime.now(ZoneOffset.UTC).hour)))
        Glide.tearDown() // Glide of this test's app, not of an earlier one
        val main = loginToMain()
        val banner = main.findViewById<View>(R.id.ad_banner)
        // The banner counts as loaded once its image holds a decoded bitmap and ad1.png has been
        // fetched from the server.
        waitFor { banner.findViewById<ImageView>(R.id.ad_image)?.drawable is BitmapDrawable && "/nagent-fds/ads/ad1.png" in server.calls }
        val home = main.supportFragmentManager.fragments.single { it.isVisible && it.id == R.id.fl_content }
        // Returns the bitmap of the dialog's first child image, or null while no dialog is shown.
        // The check then compares width*64 with height*160, which tests the 160:64 ratio without
        // dividing.
        fun dialogPicture() = home.childFragmentManager.fragments.filterIsInstance<AdvertDialogFragment>().firstOrNull()
            ?.view?.let { ((it as ViewGroup).getChildAt(0) as ImageView).drawable as? BitmapDrawable }?.bitmap
        // the dialog keeps the proportions of ad2.png (160 × 64); Robolectric draws what it cannot read as a square
        waitFor { dialogPicture()?.let { it.width * 64 == it.height * 160 } == true }
    }
}
