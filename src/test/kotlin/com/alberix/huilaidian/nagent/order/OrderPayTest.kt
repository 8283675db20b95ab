/*
 * Helpers walk from the home screen to the order list, the order form or a pay screen, and each
 * waits until the asynchronous content is bound before returning. The pay tests decode the QR
 * bitmap with ZXing and fetch the decoded URL, which the stub answers as a payment. The pay
 * screen's poll must then open the result screen, and only once. Seeded orders are addressed
 * counting from the end of the list. One test wraps a stub route and restores it in `finally`, so
 * later tests see the original list.
 */
package com.alberix.huilaidian.nagent.order

import android.graphics.drawable.BitmapDrawable
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.EmsTest
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.order.EquipMerchantListActivity
import com.alberix.huilaidian.nagent.ui.activities.order.EquipOrderInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.order.MainOrderListActivityNew
import com.alberix.huilaidian.nagent.ui.activities.order.OrderDetailActivityNew
import com.alberix.huilaidian.nagent.ui.activities.order.OrderPayActivity
import com.alberix.huilaidian.nagent.ui.activities.order.OrderResultActivity
import com.alberix.huilaidian.stub.StubServer
import com.alberix.huilaidian.stub.str
import com.google.gson.JsonObject
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.dialog.AlertDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URL

/** Device orders of the EMS home: ordering for a merchant, the order list, paying by QR code, confirming receipt
 * (one seeded order each; orders placed here come first in the list) */
@RunWith(RobolectricTestRunner::class)
class OrderPayTest : EmsTest() {

    /**
     * Measuring with 0 specs (UNSPECIFIED) and laying out at 1080×3000 makes the RecyclerView bind
     * its rows. The result is only the bound child views, not every adapter item.
     */
    private fun RecyclerView.rows(): List<View> {
        measure(0, 0)
        layout(0, 0, 1080, 3000)
        return (0 until childCount).map { getChildAt(it) }
    }

    /** Home → device orders, once the seeded orders are listed (newest first) */
    private fun openOrders(): MainOrderListActivityNew {
        loginToMain().findViewById<View>(R.id.llDeviceOrder).tap()
        // At least three rows means the seeded orders are there, with any orders placed earlier
        // listed above them.
        return open(MainOrderListActivityNew::class.java).also { list ->
            waitFor { list.findViewById<RecyclerView>(R.id.rvList).rows().size >= 3 }
        }
    }

    /** The seeded order [i] (the last three rows) */
    private fun MainOrderListActivityNew.row(i: Int) = findViewById<RecyclerView>(R.id.rvList).rows().let { it[it.size - 3 + i] }

    /** Home → device request → 晨光文具店's order form, once the models on sale are shown (干湿垃圾感应设备 1, 云音箱 0) */
    private fun openOrderForm(): EquipOrderInfoActivity {
        loginToMain().findViewById<View>(R.id.llDeviceReq).tap()
        val merchants = open(EquipMerchantListActivity::class.java).findViewById<RecyclerView>(R.id.rvList)
        // Merchants load asynchronously. `first` throws if no bound row shows the merchant's name,
        // failing the test.
        waitFor { merchants.rows().isNotEmpty() }
        merchants.rows().first { it.withText("晨光文具店") != null }.tap()
        // The form counts as ready when both models on sale are children of `groupDeviceInfo`, the
        // children that `model(i)` indexes.
        return open(EquipOrderInfoActivity::class.java).also { form ->
            waitFor { form.findViewById<ViewGroup>(R.id.groupDeviceInfo).childCount == 2 }
        }
    }

    private fun EquipOrderInfoActivity.model(i: Int) = findViewById<ViewGroup>(R.id.groupDeviceInfo).getChildAt(i)

    /** A waiting order's pay screen, once its QR code shows (each test pays its own order) */
    private fun openPay(row: Int): OrderPayActivity {
        // The QR code is set as the ImageView's background, not its src, so readiness is checked
        // on `background`.
        openOrders().row(row).findViewById<View>(R.id.btn_pay).tap()
        return open(OrderPayActivity::class.java).also { pay ->
            waitFor { pay.findViewById<ImageView>(R.id.ivQrCode).background is BitmapDrawable }
        }
    }

    /** What a payer's phone reads from the QR code, drawn (transparent where blank) on the white page */
    private fun OrderPayActivity.scanQrCode(): String {
        val bitmap = (findViewById<ImageView>(R.id.ivQrCode).background as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // A pixel with alpha 0 (the top byte, from `ushr 24`) becomes -1, opaque white, as it
        // would look on the white page. Left as 0, the luminance source would read it as black and
        // blur the modules.
        pixels.indices.forEach { if (pixels[it] ushr 24 == 0) pixels[it] = -1 }
        // ZXing's `decode` throws `NotFoundException` when no code is found, which fails the test.
        return MultiFormatReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }

    @Test
    fun payByQrCodeThePollSeesThePaymentAndTheResultShows() {
        // Row 1 is the middle seeded order, priced 598.00. Fetching the decoded URL records the
        // payment, and the stub answers "paid 598.00".
        val pay = openPay(1)
        assertEquals("598.00", pay.findViewById<TextView>(R.id.tvOrderAmt).text.toString())
        assertEquals("paid 598.00", URL(pay.scanQrCode()).readText())
        val result = open(OrderResultActivity::class.java)
        assertEquals("支付成功", result.findViewById<TextView>(R.id.tv_result).text.toString())
    }

    @Test
    fun paymentSeenByThePollOpensTheResultOnce() {
        val form = openOrderForm()
        form.findViewById<EditText>(R.id.itemConsigneePhoneNo).setText("13900000014")
        form.findViewById<EditText>(R.id.itemConsigneeAddress).setText("上海市静安区南京西路三百号")
        form.findViewById<View>(R.id.btnNext).tap()
        val pay = open(OrderPayActivity::class.java)
        waitFor { pay.findViewById<ImageView>(R.id.ivQrCode).background is BitmapDrawable }
        URL(pay.scanQrCode()).readText()
        open(OrderResultActivity::class.java)
        // the poll's answer is handled: the pay screen is finishing and the main looper has nothing left to run
        waitFor { pay.isFinishing && shadowOf(Looper.getMainLooper()).isIdle }
        // Drains every started intent still queued. Any result screen among them means the poll's
        // answer opened it more than once.
        val results = generateSequence { nextStarted() }.count { it.component?.className == OrderResultActivity::class.java.name }
        assertEquals("result screens started again", 0, results)
    }

    @Test
    fun orderDevicesForAMerchantThenPay() {
        val form = openOrderForm()
        // The form's doc comment gives model 1 a starting count of 0, so "+" raises it to 1. The
        // shown total must then update to ￥398.00, the amount later charged.
        form.model(1).withText("+")!!.tap()
        assertEquals(true, form.findViewById<View>(R.id.itemTotalAmt).withText("￥398.00") != null)
        form.findViewById<EditText>(R.id.itemConsigneePhoneNo).setText("13900000014")
        form.findViewById<EditText>(R.id.itemConsigneeAddress).setText("上海市静安区南京西路三百号")
        form.findViewById<View>(R.id.btnNext).tap()
        val pay = open(OrderPayActivity::class.java)
        waitFor { pay.findViewById<ImageView>(R.id.ivQrCode).background is BitmapDrawable }
        assertEquals("398.00", pay.findViewById<TextView>(R.id.tvOrderAmt).text.toString())
        assertEquals("paid 398.00", URL(pay.scanQrCode()).readText())
        assertEquals("支付成功", open(OrderResultActivity::class.java).findViewById<TextView>(R.id.tv_result).text.toString())
    }

    @Test
    fun orderWithNoDeviceIsRefusedOnTheForm() {
        val form = openOrderForm()
        // Model 0 starts at 1, so "−" leaves no device chosen. Next must stop at the toast without
        // sending the order request.
        form.model(0).withText("−")!!.tap()
        form.findViewById<View>(R.id.btnNext).tap()
        assertEquals("未选择设备", ShadowToast.getTextOfLatestToast())
        assertEquals(false, "equip/orderEquipInfo" in server.calls)
    }

    @Test
    fun paymentThatHasNotArrivedLeavesTheOrderUnpaid() {
        val pay = openPay(2)
        // Row 2 has no payment from the stub, so a manual query must toast the unpaid state and
        // leave the pay screen open.
        pay.findViewById<View>(R.id.tvQuery).tap()
        waitFor { ShadowToast.getTextOfLatestToast() == "未付款" }
        assertEquals(false, pay.isFinishing)
    }

    @Test
    fun searchedOrderOpensFromItsResultRow() {
        // the seeded order O202612010002 (not the first row) is listed for a merchant of its own
        val orders = server.routes.getValue("equip/orderEquipList")
        // Each answer's `orderInfos` entries are deep-copied before editing, so the route's seeded
        // data is left unchanged. Only order O202612010002 gets a merchant name that the search
        // matches alone.
        server.routes["equip/orderEquipList"] = { call ->
            val answer = orders(call)
            val detail = answer.detail as Map<*, *>
            StubServer.Answer(answer.code, answer.msg, detail + ("orderInfos" to (detail["orderInfos"] as List<*>).map {
                (it as JsonObject).deepCopy().apply { if (str("orderNo") == "O202612010002") addProperty("mrchName", "西湖茶馆") }
            }))
        }
        try {
            val list = openOrders()
            val toolBar = list.findViewById<UIKitToolbar>(R.id.toolBar)
            // The search icon is found among the toolbar's touchables by the drawable resource it
            // was created from.
            toolBar.touchables.first { it is ImageView && it.drawable?.let { d -> shadowOf(d).createdFromResId } == R.mipmap.ic_title_search }.tap()
            // `setQuery` is called without submitting, so the list must narrow to one row from the
            // query text alone.
            toolBar.searchView!!.setQuery("西湖", false)
            val rv = list.findViewById<RecyclerView>(R.id.rvList)
            waitFor { rv.rows().size == 1 }
            rv.rows()[0].findViewById<View>(R.id.ll_main_content).tap()
            assertEquals("O202612010002", open(OrderDetailActivityNew::class.java).intent.getStringExtra("ORDER_NO"))
        } finally {
            // Restores the original route even when an assertion fails, since `server.routes` is
            // shared with later tests.
            server.routes["equip/orderEquipList"] = orders
        }
    }

    @Test
    fun confirmReceiptCompletesThePaidOrder() {
        val list = openOrders()
        // Seeded row 0 is waiting for delivery, so its `btn_pay` confirms receipt and asks for
        // confirmation in an alert dialog.
        assertEquals("待交货", list.row(0).findViewById<TextView>(R.id.tv_state).text.toString())
        list.row(0).findViewById<View>(R.id.btn_pay).tap()
        waitFor { list.supportFragmentManager.fragments.any { it is AlertDialogFragment } }
        // `last` picks the most recently added alert dialog fragment.
        val dialog = list.supportFragmentManager.fragments.last { it is AlertDialogFragment }.requireView()
        dialog.withText("确定")!!.tap()
        // After the update request, the reloaded row 0 must show the completed state.
        waitFor { list.row(0).findViewById<TextView>(R.id.tv_state).text == "已完成" }
        assertEquals(true, "equip/orderEquipUpdate" in server.calls)
    }

    /**
     * Checks this view first and then each child in order. It returns null when no `TextView` in
     * the subtree has text equal to [text].
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text == text -> this
        this is ViewGroup -> (0 until childCount).asSequence().mapNotNull { getChildAt(it).withText(text) }.firstOrNull()
        else -> null
    }
}
