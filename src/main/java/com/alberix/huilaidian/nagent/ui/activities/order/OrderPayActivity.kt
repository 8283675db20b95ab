/*
 * Shows an order's payment screen and drives payment through the order-pay presenter. initView
 * asks for the order detail, then onDetailSuccess starts the payment request and fills device
 * rows, amounts and consignee fields. onGetPayNo keeps the pay number and draws the payment QR
 * code. The manual query and the pay callbacks then either show a toast or close this screen and
 * open a result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderPayView
import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableItem
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableLinearLayout
import com.alberix.huilaidian.nagent.util.MyCodeUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.onClick
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class OrderPayActivity : BaseActivity(), IOrderPayView {
    private val LOG_TAG = "OrderPayActivity"

    private var mPresenter: IOrderPayPresenter? = null
    private var mOrderInfo: OrderInfo? = null
    private var mOrderNo: String? = null
    /**
     * Stays null until onGetPayNo runs, so a query before that sends an empty pay number.
     */
    private var mPayNo: String? = null

    /**
     * Appends one row per call and never clears earlier rows, so each detail load adds to whatever
     * rows are already in the table.
     */
    private fun addDeviceItem(name: String, number: Int) {
        val lineDeviceInfos = findViewById<NagentTableLinearLayout>(R.id.lineDeviceInfos)
        val item = NagentTableItem(ContextThemeWrapper(this, R.style.style_order_pay_item))
        item.setNameText(name)
        item.setValueText("${number}台")
        lineDeviceInfos.addView(item)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_order_pay
    }

    override fun getTitleId(): Int {
        return R.string.nagent_order_pay_title
    }

    override fun initView() {
        mPresenter = OrderPresenterFactory.getOrderPayPresenter(this)
        // The extra comes from start; if it is missing, the empty-string fallbacks below send ""
        // to the presenter.
        mOrderNo = intent.getStringExtra(KEY_ORDER_NO)
        showProgress("")
        mPresenter?.getOrderDetail(mOrderNo ?: "")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.onDestroy()
    }

    override fun onDetailFail(orderInfo: OrderInfo?, msg: String) {
        // A recognised status code replaces the presenter's message, so the result page reads "订单"
        // followed by that status's description.
        val statusInfo = OrderStatus.getStatusByCode(orderInfo?.orderStatus)
        var result = msg
        if (statusInfo != null) {
            result = "订单${statusInfo.desc}"
        }
        ResultActivity.start(this, false, "订单查询失败", result)
    }

    override fun onDetailSuccess(orderInfo: OrderInfo) {
        // The payment request is sent before the screen is filled, so onGetPayNo may arrive while
        // the rows below are still being built.
        mPresenter?.orderPayAndQuery(mOrderNo ?: "")
        mOrderInfo = orderInfo
        val tvOrderAmt = findViewById<TextView>(R.id.tvOrderAmt)
        tvOrderAmt.text = mOrderInfo?.orderAmt ?: "0.00"

        val lines = mOrderInfo?.goodsInfos ?: listOf<GoodsInfo>()
        var ganAmt = 0.0
        var otherAmt = 0.0
        for (line in lines) {
            // Lines with a zero count, or a null count, get no row and add nothing to either
            // subtotal.
            val count = line.goodsNum?.toInt() ?: 0
            if (count == 0) continue
            addDeviceItem(line.modelName ?: "", count)
            // Each line adds count × price to one of two subtotals, and an unparsable price counts
            // as 0. For example, 3 units at "99.50" with modelCode "01" add 298.50 to ganAmt. Any
            // other modelCode adds to otherAmt.
            if (line.modelCode == "01") {
                // 干机
                ganAmt += count * (line.goodsPrice?.toDoubleOrNull() ?: 0.0)
            } else {
                // 其他
                otherAmt += count * (line.goodsPrice?.toDoubleOrNull() ?: 0.0)
            }
        }
        val dLineDeivceInfos = findViewById<NagentTableLinearLayout>(R.id.lineDeviceInfos)
        dLineDeivceInfos.invalidate()
        val itemGanAmt = findViewById<NagentTableItem>(R.id.itemGanAmt)
        itemGanAmt.setValueText("￥" + String.format("%.2f", ganAmt))

        val itemOtherAmt = findViewById<NagentTableItem>(R.id.itemOtherAmt)
        itemOtherAmt.setValueText("￥" + String.format("%.2f", otherAmt))

        val itemTotalAmt = findViewById<NagentTableItem>(R.id.itemTotalAmt)
        // This total is rebuilt from the line items and is not read from orderAmt, so it can
        // differ from the amount shown in tvOrderAmt.
        itemTotalAmt.setValueText("￥" + String.format("%.2f", ganAmt + otherAmt))

        val itemConsigneeName = findViewById<NagentTableItem>(R.id.itemConsigneeName)
        itemConsigneeName.setValueText(mOrderInfo?.consigneeName ?: "")

        val itemConsigneeAddress = findViewById<NagentTableItem>(R.id.itemConsigneeAddress)
        itemConsigneeAddress.setValueText(mOrderInfo?.consigneeAddress ?: "")

        val itemConsigneePhoneNo = findViewById<NagentTableItem>(R.id.itemConsigneePhoneNo)
        itemConsigneePhoneNo.setValueText(mOrderInfo?.consigneePhoneNo ?: "")

        val tvRefresh = findViewById<TextView>(R.id.tvRefresh)
        tvRefresh.onClick {
            // Sends the same pay-and-query request again for this order number.
            mPresenter?.orderPayAndQuery(mOrderNo ?: "")
        }

        val tvQuery = findViewById<TextView>(R.id.tvQuery)
        tvQuery.onClick {
            showProgress("")
            // Uses the most recent pay number stored by onGetPayNo.
            mPresenter?.orderQuery(mOrderNo ?: "", mPayNo ?: "")
        }
    }

    override fun onDetailError(t: Throwable) {
        ResultActivity.start(this, false, "订单查询失败", "通讯过程中异常")
    }

    override fun onGetPayNo(payNo: String, payUrl: String) {
        // 保存支付编号，用于订单查询
        mPayNo = payNo
        // The QR bitmap is built on the IO scheduler and set as the image background on the main
        // thread. Each side is 400dp converted to pixels, which gives 1200px at a density of 3.0.
        // A failure is logged and shown as a toast.
        Observable.just(payUrl)
            .map { MyCodeUtil.create2DCode1(
                payUrl,
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    400f,
                    resources.displayMetrics
                ).toInt(),
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    400f,
                    resources.displayMetrics
                ).toInt()
            ) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                findViewById<ImageView>(R.id.ivQrCode).background = BitmapDrawable(it)
            }, Consumer<Throwable> {
                Log.e(LOG_TAG, "二维码生成失败", it)
                ToastUtils.toast("二维码生成失败")
            }) autoClose this
    }

    override fun onPayFail(status: OrderStatus, msg: String) {
        // 订单支付失败
        if (status == OrderStatus.PAYMENT_FAIL) {
            // The activity is finished first but still serves as the context for launching the
            // result page.
            finish()
            ResultActivity.start(this, false, "订单支付失败", msg)
            return
        }

        // 其它状态只记录日志
        Log.w(LOG_TAG, "未知等处理中订单状态，不做处理")
    }

    override fun onPaySuccess() {
        finish()
        // Reaches the list only if a listener is subscribed to OrderListEvent at this moment;
        // otherwise the signal is lost.
        OrderListEvent.updateList()
        // Shows the order amount kept from onDetailSuccess, or just "￥" if no detail was loaded.
        OrderResultActivity.start(this, true, "支付成功", "", "￥${mOrderInfo?.orderAmt ?: ""}")
    }

    override fun onPayQueryError(t: Throwable) {
        ToastUtils.toast("通讯过程中异常")
    }

    override fun onPayQueryFail(status: OrderStatus, msg: String) {
        // Shows only the status description; msg is not used here.
        ToastUtils.toast(status.desc)
    }

    companion object {
        private const val KEY_ORDER_NO = "ORDER_NO"

        /**
         * The order number put here is read back in initView under the same key.
         */
        fun start(context: Context, orderNo: String) {
            val i = Intent(context, OrderPayActivity::class.java)
            i.putExtra(KEY_ORDER_NO, orderNo)
            context.startActivity(i)
        }
    }
}
