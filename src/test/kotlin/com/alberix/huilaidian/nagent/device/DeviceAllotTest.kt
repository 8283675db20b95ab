/*
 * Drives the device features from the workbench and the merchant screen against the shared server,
 * then asserts what the screens show. The cases are: allotting by number range, the range cap,
 * calling a device back, the selection maximum, the empty-selection toast, the management tabs,
 * scanning a bound device's code, binding then unbinding a speaker, and a refused bind. Helpers
 * chain the screens. openAllot waits for the list and its config text, confirmAndOpenRecord walks
 * the check, result and record screens, and devicesTab reaches the merchant's devices tab. The
 * server's data persists between tests, so each test must leave the others' expectations intact.
 */
package com.alberix.huilaidian.nagent.device

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.changecode.CameraScanActivity
import com.alberix.huilaidian.nagent.ui.activities.device.AddDevActivity
import com.alberix.huilaidian.nagent.ui.activities.device.AllocateNextActivity
import com.alberix.huilaidian.nagent.ui.activities.device.BindResultActivity
import com.alberix.huilaidian.nagent.ui.activities.device.DataEvent
import com.alberix.huilaidian.nagent.ui.activities.device.DevDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.device.AllocateRecordActivity
import com.alberix.huilaidian.nagent.ui.activities.device.AllocateResultActivity
import com.alberix.huilaidian.nagent.ui.activities.device.DevAllocateActivity
import com.alberix.huilaidian.nagent.ui.activities.device.DevManageActivity
import com.alberix.huilaidian.nagent.ui.activities.device.NumberAllocateActivity
import com.alberix.huilaidian.nagent.ui.activities.device.SelectServiceActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.DeviceFragment
import com.alberix.huilaidian.nagent.writeoff.tapInDialog
import com.alberix.huilaidian.nagent.writeoff.texts
import com.alberix.huilaidian.nagent.writeoff.withText
import net.welvenia.android.uikit.form.UIKitFormItemText
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Workbench device tiles: allot by number or selection, call back, records, scan a device code.
 * The stand-in is shared by all tests, so each test leaves enough unbound devices for the others.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceAllotTest : AppTest() {

    /**
     * measure(0, 0) passes UNSPECIFIED specs, and laying out on a 1080×3000 area makes the
     * RecyclerView create and bind its rows; only rows that fit there become children.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        layout(0, 0, 1080, 3000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /**
     * Logs in afresh and opens the workbench tab. It waits until the tile's view exists, because
     * that may happen only after the looper has run.
     */
    private fun workbenchTile(tile: Int) {
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_workbench).tap()
        waitFor { main.findViewById<View>(tile) != null }
        main.findViewById<View>(tile).tap()
    }

    /** Workbench → allot (or call back) → the QR-code device list, once loaded */
    private fun openAllot(tile: Int = R.id.llDeviceAllocate): DevAllocateActivity {
        workbenchTile(tile)
        // The allot screen counts as loaded only once it has rows and a non-empty config text; the
        // tests read both.
        return open(DevAllocateActivity::class.java).also { a ->
            waitFor { a.list().rows().isNotEmpty() && a.findViewById<TextView>(R.id.tvAllocateConfig).text.isNotEmpty() }
        }
    }

    private fun DevAllocateActivity.list() = findViewById<RecyclerView>(R.id.rvDeviceAllocateList)

    /** Confirm on the check screen, then the result screen's count and its record */
    private fun confirmAndOpenRecord(count: String): View {
        // The check screen's button confirms the allotment. The result screen's count is then
        // compared as displayed text.
        open(AllocateNextActivity::class.java).findViewById<View>(R.id.buttonAllocateCheck).tap()
        val result = open(AllocateResultActivity::class.java)
        assertEquals(count, result.findViewById<TextView>(R.id.tvResultAllocateNum).text.toString())
        result.findViewById<View>(R.id.tvResultRecordNav).tap()
        val record = open(AllocateRecordActivity::class.java)
        waitFor { record.findViewById<RecyclerView>(R.id.rvAllocateRecord).rows().isNotEmpty() }
        // single() also fails the test if the record list shows more than one row.
        return record.findViewById<RecyclerView>(R.id.rvAllocateRecord).rows().single()
    }

    @Test
    fun allotTwoDevicesByNumberRangeShowsTheRecord() {
        val allot = openAllot()
        // Switches to range allotment; the first row's llSetInitial opens the number screen.
        allot.findViewById<View>(R.id.radioAllocateNumber).tap()
        allot.list().rows()[0].findViewById<View>(R.id.llSetInitial).tap()
        val number = open(NumberAllocateActivity::class.java)
        // Waits until the allowed maximum reads 2 before typing, so the entered count is checked
        // against the loaded range.
        waitFor { number.findViewById<TextView>(R.id.tvMaxNumberAllocateNum).text == "2" }
        number.findViewById<EditText>(R.id.etInputNum).setText("2")
        number.findViewById<View>(R.id.buttonAllocateComplete).tap()
        val service = open(SelectServiceActivity::class.java)
        val agents = service.findViewById<RecyclerView>(R.id.rySelectService)
        waitFor { agents.rows().size == 2 }
        // Picks the first of the two agents; the record row must then name that agent.
        agents.rows()[0].tap()
        service.findViewById<View>(R.id.btnSelectService).tap()
        val row = confirmAndOpenRecord("2")
        assertEquals("杭州服务商", row.findViewById<TextView>(R.id.tvAllocateService).text.toString())
        assertEquals("2", row.findViewById<TextView>(R.id.tvDeviceNum).text.toString())
    }

    @Test
    fun numberAboveTheRangeCannotBeConfirmed() {
        val allot = openAllot()
        allot.findViewById<View>(R.id.radioAllocateNumber).tap()
        allot.list().rows()[0].findViewById<View>(R.id.llSetInitial).tap()
        val number = open(NumberAllocateActivity::class.java)
        waitFor { number.findViewById<TextView>(R.id.tvMaxNumberAllocateNum).text == "2" }
        number.findViewById<EditText>(R.id.etInputNum).setText("3")
        // With 3 above the maximum of 2, the complete button must already be disabled right after
        // setText, with no waiting.
        assertEquals(false, number.findViewById<View>(R.id.buttonAllocateComplete).isEnabled)
    }

    @Test
    fun callBackOneDeviceShowsTheCallBackRecord() {
        val back = openAllot(R.id.llDeviceCallback)
        // Selects the second row; the selection counter must read 1.
        back.list().rows()[1].tap()
        assertEquals("1", back.findViewById<TextView>(R.id.tvSelectedNum).text.toString())
        back.findViewById<View>(R.id.buttonAllocateNext).tap()
        val row = confirmAndOpenRecord("1")
        assertEquals("1", row.findViewById<TextView>(R.id.tvDeviceNum).text.toString())
        // The record row's time label is the call-back one, which separates it from an allotment
        // record.
        assertEquals("回拨时间: ", row.findViewById<TextView>(R.id.tvRecordTimeName).text.toString())
    }

    @Test
    fun selectingMoreThanTheMaximumKeepsTheMaximum() {
        val allot = openAllot()
        // The config text ends with the per-allotment maximum of 2; tapping three rows must leave
        // the selection at 2.
        assertTrue(allot.findViewById<TextView>(R.id.tvAllocateConfig).text.endsWith("单次最多2台"))
        (0..2).forEach { allot.list().rows()[it].tap() }
        assertEquals("2", allot.findViewById<TextView>(R.id.tvSelectedNum).text.toString())
    }

    @Test
    fun emptySelectionIsCaughtBeforeNext() {
        openAllot().findViewById<View>(R.id.buttonAllocateNext).tap()
        // A null nextStarted proves the guard stopped the flow, since tap drained all starts made
        // before this click.
        assertEquals("请先选择设备", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertEquals(null, nextStarted())
    }

    @Test
    fun deviceManagementCountsAndFiltersByBindStatus() {
        workbenchTile(R.id.llDeviceManage)
        val manage = open(DevManageActivity::class.java)
        val tabs = manage.findViewById<TabLayout>(R.id.tabDevManageLayout)
        val list = manage.findViewById<RecyclerView>(R.id.rvDeviceManageList)
        // The bound-tab title must carry the count 1, and the unfiltered first page must already
        // be shown before the bound tab is selected.
        waitFor { tabs.getTabAt(2)?.text == "已绑定1" && list.rows().isNotEmpty() } // the first page (all) is in
        tabs.getTabAt(2)!!.select()
        // After filtering, exactly one device must be left: the one whose CSN is checked next.
        waitFor { list.rows().size == 1 }
        assertEquals("SH10010000000009", list.rows()[0].findViewById<TextView>(R.id.tvDevManageCSN).text.toString())
    }

    /** The scanner reads a bound device's code and the app lands on its merchant, on the devices tab */
    @Test
    fun scanDeviceCodeLandsOnItsMerchant() {
        workbenchTile(R.id.llChangeCode)
        val scan = open(CameraScanActivity::class.java)
        // onScanResult is called directly with the code, as the camera view would after decoding.
        scan.findViewById<ZXingView>(R.id.zxingview_normal).onScanResult("SH10010000000009")
        var started: Intent? = null
        // Other starts may come first, so intents are consumed until one targets
        // MerchantDetailActivity.
        waitFor { nextStarted()?.takeIf { it.component?.className == MerchantDetailActivity::class.java.name }?.also { started = it } != null }
        // The merchant arrives as a parcelable MrchantBean under KEY_MERCHANT_BEAN.
        val bean = started!!.getParcelableExtra<MrchantBean>("KEY_MERCHANT_BEAN")!!
        assertEquals("M100001" to "好味面馆", bean.mrchNo to bean.mrchName)
        assertTrue("equip/queryDevBindingMer" in server.calls)
        // The detail screen is built from that same intent to check which tab it selects first.
        val tabs = org.robolectric.Robolectric.buildActivity(MerchantDetailActivity::class.java, started).setup().get().findViewById<TabLayout>(R.id.tabLayout)
        assertEquals("设备信息", tabs.getTabAt(tabs.selectedTabPosition)!!.text)
    }

    /** Merchant tab → 好味面馆 → its devices tab, once it lists the seeded device */
    private fun devicesTab(): MerchantDetailActivity {
        DataEvent.unSubscribe() // a devices tab that an earlier test left open would keep the one refresh subscription
        val main = loginToMain()
        main.findViewById<View>(R.id.rb_merchant).tap()
        // The list may be absent or empty until the merchants arrive; null counts as 0.
        waitFor { main.findViewById<RecyclerView>(R.id.list_item)?.childCount ?: 0 > 0 }
        // The merchant is picked by its name rather than its position.
        main.findViewById<RecyclerView>(R.id.list_item).rows().first { it.findViewById<TextView>(R.id.tv_merchant_name).text == "好味面馆" }.tap()
        // Selects tab index 6 and waits until exactly the one seeded device is listed, so later
        // comparisons start from a known list.
        return open(MerchantDetailActivity::class.java).also { d ->
            d.findViewById<TabLayout>(R.id.tabLayout).getTabAt(6)!!.select()
            waitFor { d.serials() == listOf("SH10010000000009") }
        }
    }

    /**
     * Reads rows from the DeviceFragment's own RecyclerView and drops rows that have no tvSn view.
     * A missing fragment or view gives an empty list.
     */
    private fun MerchantDetailActivity.devices() = supportFragmentManager.fragments.filterIsInstance<DeviceFragment>().firstOrNull()?.view
        ?.findViewById<RecyclerView>(R.id.recyclerViewDev)?.rows()?.filter { it.findViewById<View>(R.id.tvSn) != null } ?: listOf()

    private fun MerchantDetailActivity.serials() = devices().map { it.findViewById<TextView>(R.id.tvSn).text.toString() }

    /** 添加设备: the scanner reads [code] and hands it back to the devices tab */
    private fun MerchantDetailActivity.addDevice(code: String) {
        findViewById<View>(R.id.btnAddDevice).tap()
        val scan = open(ScanActivity::class.java)
        scan.findViewById<ZXingView>(R.id.zxingview_normal).onScanResult(code)
        // receiveResult delivers the scanner's result code and data to this activity as the result
        // of the request made with scan.intent.
        shadowOf(this).receiveResult(scan.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
    }

    /** A speaker is related to the merchant's code plate when bound; its detail shows that, then it is unbound */
    @Test
    fun bindASpeakerToThePayDeviceThenUnbind() {
        val detail = devicesTab()
        detail.addDevice("SH10030000000001")
        val add = open(AddDevActivity::class.java)
        // The add screen must offer exactly one candidate, which is then selected and bound.
        waitFor { add.findViewById<RecyclerView>(R.id.mRecyclerViewDev).rows().size == 1 }
        add.findViewById<RecyclerView>(R.id.mRecyclerViewDev).rows()[0].tap()
        add.findViewById<View>(R.id.btnBind).tap()
        val result = open(BindResultActivity::class.java)
        assertEquals("SH10030000000001", result.findViewById<TextView>(R.id.tv_reason).text.toString())
        result.findViewById<View>(R.id.btnFinish).tap()
        // Finishing the result screen must refresh the tab to list both devices, the seeded one
        // first.
        waitFor { detail.serials() == listOf("SH10010000000009", "SH10030000000001") }
        detail.devices()[1].tap()
        val dev = open(DevDetailActivity::class.java)
        waitFor { dev.findViewById<UIKitFormItemText>(R.id.itemDvSN).text == "SH10030000000001" }
        // The speaker's detail must list the pay device among its related rows, found by
        // flattening every row's texts.
        assertTrue("SH10010000000009" in dev.findViewById<RecyclerView>(R.id.recyclerViewDev).rows().flatMap { it.texts() })
        dev.window.decorView.withText("解绑")!!.tap()
        dev.tapInDialog(this, "确定")
        // Unbinding must close the detail screen and bring the tab back to the seeded device
        // alone, the state the other tests expect.
        waitFor { dev.isFinishing && detail.serials() == listOf("SH10010000000009") }
    }

    @Test
    fun deviceBoundAlreadyIsRefused() {
        devicesTab().addDevice("SH10010000000009")
        // The server's refusal reaches the user as a toast holding its code and message, and no
        // screen is started.
        waitFor { ShadowToast.getTextOfLatestToast() == "3006：设备已绑定商户" }
        assertEquals(null, nextStarted())
    }
}
