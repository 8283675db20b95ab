/*
 * Shows one equipment order as a stack of name/value table rows and offers the next action for
 * that order. The order number comes in as an intent extra. initView asks
 * EquipOrderDetailPressenter for the order: on success it is stored in mOrderInfo and every row is
 * rebuilt, and on failure the screen reports the error and closes. updateAllItems always rebuilds
 * the table from empty, and the order's state picks the row order and the bottom button. Delivery
 * confirmation goes through mPresenter, which reports back through the IOrderDetailView callbacks;
 * on success the rows are rebuilt and OrderListEvent is signalled.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.widget.LinearLayoutCompat
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IOrderDetailView
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableItem
import com.alberix.huilaidian.nagent.ui.widget.table.NagentTableLayout
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog

//账单详情
class OrderDetailActivityNew : BaseActivity(),  IOrderDetailView {

    companion object {
        /**
         * Extra key written by start and read back in initView; a null orderNo is stored and read
         * back as null.
         */
        private const val KEY_ORDER_NO = "ORDER_NO"

        fun start(context: Context, orderNo: String?) {
            val intent = Intent(context, OrderDetailActivityNew::class.java).apply {
                putExtra(KEY_ORDER_NO, orderNo)
            }
            context.startActivity(intent)
        }
    }

    private var orderNo: String? = null

    /**
     * Two presenters with split duties: pressenter loads the order, while mPresenter only handles
     * delivery confirmation.
     */
    private var pressenter: EquipOrderDetailPressenter? = null


    
    public var mPresenter: IOrderDetailPresenter? = null

    /**
     * Keeps existing LinearLayoutCompat params and only changes their margins. Any other params,
     * or none, are replaced by full-width, wrap-content params with the given margins. Unnamed
     * sides default to 0, so each call resets all four margins.
     */
    private fun margin(
        item: NagentTableItem,
        left: Int = 0,
        top: Int = 0,
        right: Int = 0,
        bottom: Int = 0
    ) {
        val layoutParams = item.layoutParams
        if (layoutParams is LinearLayoutCompat.LayoutParams) {
            layoutParams.setMargins(left, top, right, bottom)
        } else {
            item.layoutParams = LinearLayoutCompat.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(left, top, right, bottom)
            }
        }
    }


    /**
     * Null until the load succeeds; every item* builder falls back to "" or 0 for missing fields,
     * so the rows still render.
     */
    var mOrderInfo: OrderInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_bill_detail
    }

    override fun getTitleId(): Int {
        return R.string.nagent_bill_detail_title
    }

    override fun initView() {
        mPresenter = OrderPresenterFactory.getOrderDetailPresenter(this)

        pressenter = EquipOrderDetailPressenter(this);
        // The extra may be null; it is passed to the presenter unchanged.
        intent.getStringExtra(KEY_ORDER_NO).also {
            orderNo = it
        }

        // The first lambda handles failure with a code and reason; the trailing lambda receives
        // the loaded OrderInfo.
        pressenter?.getEquipOrderInfo(orderNo,{ code, reason ->
            getEquipOrderInfoFail(code, reason)
        }) {
           getEquipOrderInfoSucc(it)
        }
    }


    private fun getEquipOrderInfoFail(code: String, reason: String){
        onFail(code, reason)
        // Closes the screen after reporting, so no half-empty detail page is left open.
        finish()
    }

    private fun getEquipOrderInfoSucc(parm: OrderInfo){
        mOrderInfo = parm;
        updateAllItems()
        hideProgress()

    }


    private fun updateAllItems() {

        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        // Needed because updateAllItems runs again after delivery succeeds; without clearing,
        // every row would be added a second time.
        ntlOrder.removeAllViews()

        itemMrchInfo()
        itemGoodsInfos()
        itemConsigneeName()
        itemConsigneePhoneNo()
        itemConsigneeAddress()
        // A null state, for example when mOrderInfo is null, falls into the else branch. For
        // awaiting payment, the amount row comes last and there is no pay time row; the other
        // states put the amount and pay time first.
        when(mOrderInfo?.state) {
            BillItemState.AWAIT_PAY -> {
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()
                itemOrderAmt("需支付金额")
                findViewById<Button>(R.id.btnNext).run {
                    text = "前往支付"
                    onClick {
                        // Falls back to an empty order number if the order has none.
                        OrderPayActivity.start(this@OrderDetailActivityNew, mOrderInfo?.orderNo ?: "")
                    }
                }
            }
            BillItemState.AWAIT_DELIVERY -> {
                //待收货
                itemOrderAmt("支付金额")
                itemPayTime()
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()

                findViewById<Button>(R.id.btnNext).run {
                    text = "确认交货"
                    onClick {
                        // Only the confirm action shows progress and calls the presenter. The
                        // outcome comes back through onDeliveriedSuccess or onDeliveriedFail, and
                        // each of these hides the progress.
                        this@OrderDetailActivityNew.popConfirmAndCancelDialog("确认交货", "是否确认设备已交付商户？") {
                            showProgress("")

                            mPresenter?.goodsDeliveried(mOrderInfo?.orderNo ?: "")
                        }
                    }
                }
            }
            else -> {
                itemOrderAmt("支付金额")
                itemPayTime()
                itemOrderNo()
                itemOrderTime()
                itemOrderStatus()
                findViewById<Button>(R.id.btnNext).run {
                    //没有按钮
                    visibility = View.GONE
                }
            }

        }

    }

    /**
     * Leaves the current rows as they are and shows the failure message on ResultActivity with a
     * false result flag.
     */
    override fun onDeliveriedFail(msg: String) {
        hideProgress()
        ResultActivity.start(this, false, "交货失败", msg)
    }

    /**
     * Replaces the order with the one the presenter returned and rebuilds the rows, so the
     * state-dependent sections and the button switch to the new state.
     */
    override fun onDeliveriedSuccess(orderInfo: OrderInfo) {

        mOrderInfo = orderInfo
        OrderListEvent.updateList()
        updateAllItems()
        hideProgress()
    }

    //商户名称和电话
    private fun itemMrchInfo() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        // The merchant row is the only one whose name uses the 16 size and normal color instead of
        // the hint style.
        val item = itemDefault().apply {
            setNameText(mOrderInfo?.mrchName ?: "")
            setNameColor(resources.getColorStateList(R.color.txt_color_normal))
            setNameSize(resources.getDimensionPixelSize(R.dimen.sp_16))
            setValueText(mOrderInfo?.mrchPhoneNo ?: "")
        }
        margin(item, bottom = dp15())
        ntlOrder.addView(item)
    }

    //每种设备实体数量
    private fun itemGoodsInfos() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        // A null goods list produces no goods rows.
        val list = mOrderInfo?.goodsInfos ?: arrayListOf<GoodsInfo>()
        list.forEachIndexed { index, goodsInfo ->
            ntlOrder.apply {
                // A missing model name or count shows as "" and 0, so the row reads "0台".
                val item = itemGoods(goodsInfo?.modelName ?: "", goodsInfo?.goodsNum?.toInt() ?: 0)
                // Example with three goods: index 0 gets a divider and a top margin of dp15; index
                // 1 gets a top margin of dp10; index 2 gets top and bottom margins of dp10. With a
                // single good, only the first branch runs, so there is no bottom margin.
                when {
                    index == 0 -> {
                        item.setDividerBefore(true)
                        margin(item, top = dp15())
                    }
                    else -> margin(item, top = dp10(), bottom = if (index == list.size - 1) dp10() else 0)
                }
                addView(item)
            }

        }

    }
    //收货人
    private fun itemConsigneeName() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText("收货人")
            setValueText(mOrderInfo?.consigneeName ?: "")
            setDividerBefore(true)
        }
        margin(item, top = dp10())
        ntlOrder.addView(item)
    }
    //收货人联系方式
    private fun itemConsigneePhoneNo() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText("收货人联系方式")
            setValueText(mOrderInfo?.consigneePhoneNo ?: "")
        }
        margin(item, top = dp10())
        ntlOrder.addView(item)
    }

    //收获地址
    private fun itemConsigneeAddress() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText("收获地址")
            setValueText(mOrderInfo?.consigneeAddress ?: "")
        }
        margin(item, top = dp10(), bottom = dp10())
        // Overrides the CENTER_VERTICAL set in itemDefault, so the address row aligns to its top.
        item.gravity = Gravity.TOP
        ntlOrder.addView(item)
    }
    /**
     * 订单状态
     */
    private fun itemOrderStatus() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText("订单状态")
            // Shows the state's desc text, or "" when there is no state.
            setValueText(mOrderInfo?.state?.desc ?: "")
        }
        margin(item, top = dp10(), bottom = dp10())
        ntlOrder.addView(item)
    }

    private fun itemGoods(name: String, num: Int): NagentTableItem {
        return itemDefault().apply {
            setNameText(name)
            setValueText("${num}台")
        }
    }


    private fun itemOrderNo() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText("订单号")
            setValueText(mOrderInfo?.orderNo ?: "")
            setDividerBefore(true)
        }
        margin(item, top = dp10())
        ntlOrder.addView(item)
    }

    private fun itemOrderTime() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText("下单时间")
            setValueText(mOrderInfo?.orderTime ?: "")
        }
        margin(item, top = dp10())
        ntlOrder.addView(item)
    }

    /**
     * No caller passes bottom, so this row always ends up with a bottom margin of 0.
     */
    private fun itemOrderAmt(name: String, bottom: Int = 0) {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText(name)
            // Parses the amount text and formats it with two decimals: "12.5" becomes "￥12.50",
            // and null or unparseable text becomes "￥0.00".
            setValueText("￥${String.format("%.2f", mOrderInfo?.orderAmt?.toDoubleOrNull() ?: 0.0)}")
            setValueColor(resources.getColorStateList(R.color.txt_color_normal, context.theme))
            setValueSize(resources.getDimensionPixelSize(R.dimen.sp_16))
            setDividerBefore(true)
        }
        margin(item, top = dp10(), bottom = bottom)
        ntlOrder.addView(item)
    }

    private fun itemPayTime() {
        val ntlOrder: NagentTableLayout = findViewById<NagentTableLayout>(R.id.ntlOrder)
        val item = itemDefault().apply {
            setNameText("支付时间")
            setValueText(mOrderInfo?.tradeTime ?: "")
        }
        margin(item, top = dp10(), bottom = dp10())
        ntlOrder.addView(item)
    }


    /**
     * Base style shared by every row: a size 14 hint-colored name, a size 14 normal-colored value,
     * and vertical centering. Callers override these after it returns.
     */
    private fun itemDefault(): NagentTableItem {
        return NagentTableItem(this).apply {
            setNameColor(resources.getColorStateList(R.color.txt_color_hint))
            setNameSize(resources.getDimensionPixelSize(R.dimen.sp_14))
            setValueColor(resources.getColorStateList(R.color.txt_color_normal))
            setValueSize(resources.getDimensionPixelSize(R.dimen.sp_14))
            gravity = Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Reads the margin dimension resources as pixel sizes; each call looks the value up again from
     * resources.
     */
    private fun dp15(): Int {
        return resources.getDimensionPixelSize(R.dimen.margin_15)
    }

    private fun dp10(): Int {
        return resources.getDimensionPixelSize(R.dimen.margin_10)
    }


}
