/*
 * Robolectric tests of the EMS write-off, gift-exchange and lost-merchant screens, plus view
 * helpers that other tests share (WithdrawTest uses tapInDialog). The usual path runs as follows:
 * home waits for an entrance tile, and scan taps into a list, feeds a code to ZXingView and opens
 * the detail found. verifyWithVoucher then attaches a picture and confirms, after which the test
 * reads the server's JSON or a reloaded list. Tests that change server routes or records restore
 * them in finally.
 */
package com.alberix.huilaidian.nagent.writeoff

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.EmsTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BasePhotoActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.BusinessVerifyListActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.businessverfication.ExchangeGiftListActivity
import com.alberix.huilaidian.nagent.ui.activities.loss.LossMerchantActivity
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.stub.StubServer
import com.alberix.huilaidian.stub.money
import com.alberix.huilaidian.nagent.ui.adapter.AdditionalAdapter
import com.alberix.huilaidian.nagent.ui.adapter.WriteOffAdapter
import cn.bingoogolapple.qrcode.zxing.ZXingView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Every text shown under this view */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The first view under this one that shows [text] */
fun View.withText(text: String): View? = when {
    // The search is depth-first in child order and stops at the first match through the lazy
    // sequence. The whole text must equal [text], and buttons count because Button is a TextView.
    this is TextView && this.text.toString() == text -> this
    this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
    else -> null
}

/** The rows of a list once the app has filled it */
fun RecyclerView.rows(app: AppTest): List<View> {
    app.waitFor { (adapter?.itemCount ?: 0) > 0 }
    // Measuring and laying out at 1080 by 4000 makes the RecyclerView attach views. Only the rows
    // that fit in those 4000 pixels are returned, not every adapter item.
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 4000)
    return (0 until childCount).map { getChildAt(it) }
}

/** Taps [text] in the dialog the activity shows last */
fun FragmentActivity.tapInDialog(app: AppTest, text: String) {
    var button: View? = null
    app.waitFor {
        // Only the last DialogFragment among the activity's own fragments is searched, so a plain
        // Dialog, or one shown from a child fragment manager, is not found.
        button = supportFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.window?.decorView?.withText(text)
        button != null
    }
    // button is non-null here because the wait returned only after the lookup found the view.
    button!!.performClick()
}

@RunWith(RobolectricTestRunner::class)
class WriteOffTest : EmsTest() {

    /** EMS home, once the activity entrance has shown the tile [tile] */
    private fun home(tile: Int): View {
        val main = loginToMain()
        // The tile view itself is returned for the caller to tap.
        waitFor { main.findViewById<View>(tile).visibility == View.VISIBLE }
        return main.findViewById(tile)
    }

    /** From a list screen: scan [code], then open the detail that the scan found */
    private fun <T : BasePhotoActivity> scan(list: FragmentActivity, code: String, detail: Class<T>): T {
        list.findViewById<View>(R.id.lineVerify).tap()
        // ZXingView passes a code on only while it is spotting, so ScanActivity must have started
        // its camera and spot by the time open returns it.
        open(ScanActivity::class.java).findViewById<ZXingView>(R.id.zxingview_normal).onScanResult(code)
        return open(detail)
    }

    /** Adds a voucher picture as the album would hand it in, then confirms */
    private fun BasePhotoActivity.verifyWithVoucher() {
        // This finds the first ImageView of the first picture slot, searching breadth-first. Each
        // level of generateSequence is the children of the level before, and the sequence ends at
        // an empty level. If there is no ImageView, first throws.
        findViewById<RecyclerView>(R.id.recyclerViewAdditional).rows(this@WriteOffTest)[0].let { slot ->
            (slot as ViewGroup).let { generateSequence(listOf<View>(it)) { l -> l.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.ifEmpty { null } }
                .flatten().first { v -> v is ImageView }.performClick() }
        }
        displayImage(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888), "1", null)
        val photos = findViewById<RecyclerView>(R.id.recyclerViewAdditional).adapter as AdditionalAdapter<*>
        waitFor { photos.menus.any { !it.fileID.isNullOrEmpty() } } // uploaded and registered
        findViewById<View>(R.id.btnVerify).tap()
        // btnVerify leads to a dialog that must be confirmed.
        tapInDialog(this@WriteOffTest, "确定")
    }

    @Test
    fun writtenOffCodeLeavesTheUnusedListForTheUsedOne() {
        home(R.id.llBusVerification).tap()
        val list = open(BusinessVerifyListActivity::class.java)
        val detail = scan(list, "WO1001", BusinessVerifyDetailActivity::class.java)
        assertEquals("未核销", detail.findViewById<TextView>(R.id.tvVerifyState).text.toString())
        detail.verifyWithVoucher()
        waitFor { ShadowToast.getTextOfLatestToast() == "核销成功" }
        assertEquals("已核销", detail.findViewById<TextView>(R.id.tvVerifyState).text.toString())

        // A fresh list activity is built and set up directly instead of navigating back, so its
        // first load reflects the server state after the write-off.
        val again = org.robolectric.Robolectric.buildActivity(BusinessVerifyListActivity::class.java).setup().get()
        val rows = again.findViewById<RecyclerView>(R.id.recyclerView).adapter as WriteOffAdapter
        waitFor { rows.currentList.isNotEmpty() }
        // the list opens on its "未核销" filter: the used code has left it, the unused one stays
        assertEquals(listOf("WO1002"), rows.currentList.map { it.coinsGetCode })
        // idleFor advances the main looper's clock by a second with no real waiting, running
        // whatever was posted in that time.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)) // the first load's refresh ends
        again.findViewById<View>(R.id.selectVerifyState).tap()
        again.tapInDialog(this, "已核销")
        // The wait ends only when the list holds exactly WO1001, so the filter must have reloaded
        // from the server.
        waitFor { rows.currentList.map { it.coinsGetCode } == listOf("WO1001") }
        assertEquals("已核销", again.findViewById<TextView>(R.id.selectVerifyState).text.toString())
    }

    @Test
    fun listReloadsAfterAFailedLoad() {
        val writeOffs = server.routes.getValue("writeOff/getWriteOffList")
        // Every list request now fails with code 9999; the expected toast shows the code and the
        // message joined by a full-width colon.
        server.routes["writeOff/getWriteOffList"] = { StubServer.Answer("9999", "系统繁忙") }
        try {
            home(R.id.llBusVerification).tap()
            val list = open(BusinessVerifyListActivity::class.java)
            waitFor { ShadowToast.getTextOfLatestToast() == "9999：系统繁忙" }
            // The real route is restored before choosing a filter, because the choice is what
            // makes the list load again; finally repeats this for a failure earlier on.
            server.routes["writeOff/getWriteOffList"] = writeOffs
            list.findViewById<View>(R.id.selectVerifyState).tap()
            list.tapInDialog(this, "全部")
            val rows = list.findViewById<RecyclerView>(R.id.recyclerView).adapter as WriteOffAdapter
            waitFor { rows.currentList.isNotEmpty() }
            // Under "全部" the list must hold every write-off of the server data, in the same order.
            assertEquals(server.money.getAsJsonArray("writeOffs").map { it.asJsonObject.get("coinsGetCode").asString }, rows.currentList.map { it.coinsGetCode })
        } finally {
            server.routes["writeOff/getWriteOffList"] = writeOffs
        }
    }

    @Test
    fun usedCodeOffersNoSecondWriteOff() {
        // writeOffStatus 0 marks a used code (the gift test expects 0 after exchanging). Index 1
        // must be the WO1002 record that the scan below looks up.
        server.money.getAsJsonArray("writeOffs")[1].asJsonObject.addProperty("writeOffStatus", 0)
        try {
            home(R.id.llBusVerification).tap()
            val detail = scan(open(BusinessVerifyListActivity::class.java), "WO1002", BusinessVerifyDetailActivity::class.java)
            assertEquals("已核销", detail.findViewById<TextView>(R.id.tvVerifyState).text.toString())
            // A used code's detail hides the verify button, so the code cannot be written off
            // twice.
            assertEquals(View.GONE, detail.findViewById<View>(R.id.btnVerify).visibility)
        } finally {
            server.money.getAsJsonArray("writeOffs")[1].asJsonObject.addProperty("writeOffStatus", 1)
        }
    }

    @Test
    fun giftIsExchangedOnce() {
        home(R.id.llExchangeGift).tap()
        val detail = scan(open(ExchangeGiftListActivity::class.java), "EX2001", ExchangeGiftDetailActivity::class.java)
        detail.verifyWithVoucher()
        waitFor { ShadowToast.getTextOfLatestToast() == "核销成功" }
        // The exchange is checked in the server's record, which must now read 0, the used state.
        assertEquals(0, server.money.getAsJsonArray("exchanges")[0].asJsonObject.get("writeOffStatus").asInt)
    }

    @Test
    fun lossMerchantsAreListedAndCalled() {
        // Granting CALL_PHONE lets the app start ACTION_CALL without asking for the permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE)
        home(R.id.llLossMerchantHome).tap()
        val loss = open(LossMerchantActivity::class.java)
        val rows = loss.findViewById<RecyclerView>(R.id.ryLossMerchant).rows(this)
        assertEquals(listOf("朝阳便利店", "海淀超市"), rows.map { it.findViewById<TextView>(R.id.tvLossMerchantName).text.toString() })
        rows[0].findViewById<View>(R.id.llLossMerchantCall).tap()
        // The call button first offers the number in a dialog; tapping that number starts the
        // intent checked below.
        loss.tapInDialog(this, "13900000001")
        val call = nextStarted()!!
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:13900000001", call.dataString)
    }
}
