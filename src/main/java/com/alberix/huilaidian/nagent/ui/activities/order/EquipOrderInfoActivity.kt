/*
 * Lets an agent order equipment for a merchant, or review and resubmit an existing equipment order
 * before paying. The launch intent picks the mode: a merchant extra leads to a fresh equipment
 * list with count steppers, while an order number leads to the saved order's lines shown as fixed
 * counts. The presenter loads data and calls back into the on*Success and on*Error methods, which
 * build rows and totals from mGoodsInfos. The next button checks the consignee fields and then
 * submits a new order or updates the existing one, and the presenter's replies route to the pay
 * screen or a result screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import com.alberix.huilaidian.nagent.NagentApp
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ta.getTAInstance
import com.alberix.huilaidian.nagent.trans.OrderEquipInfoResp
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateResp
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipOrderInfoView
import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.activity_equip_order_info.*
import net.welvenia.android.uikit.form.UIKitFormNumberStepView
import org.json.JSONObject

class EquipOrderInfoActivity : BaseActivity(), IEquipOrderInfoView {

    private var mPresenter: IEquipOrderInfoPresenter? = null
    /**
     * True when the screen was opened by order number; it is read once in initView and decides the
     * load call, the row style and whether next submits or updates.
     */
    private var forIncome: Boolean = false

    // 订单需要存储的商户号，订单名，地址，电话
    private var mParams = OrderEquipInfoParams()
    /**
     * Used only in the order-number mode; it holds the order number and receives the consignee
     * fields copied from mParams just before the update call.
     */
    private var mUpdateParams = OrderEquipUpdateParams()

    // 设备数量输入时实时计算订单金额
    private var mGoodsInfos = mutableListOf<GoodsInfo>()
    /**
     * Points at the row whose modelCode is "01"; that row is priced on its own by calcuGanAmt,
     * apart from all other rows.
     */
    private var mGanInfo: GoodsInfo? = null
    /**
     * Cached subtotals, so that a stepper change on one group can rebuild the total without
     * recomputing the other group.
     */
    private var mGanAmt: Double = 0.0
    private var mOtherAmt: Double = 0.0

    override fun initView() {
        mPresenter = OrderPresenterFactory.getEquipOrderInfoPresenter(this)

        // The mode flag must be read before the load call below, because the two modes call
        // different presenter methods with different keys.
        forIncome = intent.getBooleanExtra(KEY_IS_PAY_FOR_INCOME, false)
        if (forIncome) {
            // 收益支付进入时，按订单号查询订单信息
            val orderNo = intent.getStringExtra(KEY_ORDER_NO)
            mUpdateParams.orderNo = orderNo
            showProgress("")
            // A missing order number is sent as an empty string rather than skipping the request,
            // so the progress shown above is always cleared by a callback.
            mPresenter?.getOrderInfo(orderNo ?: "")
        } else {
            val mrchInfo = intent.getParcelableExtra<MrchantBean>(KEY_MRCH_INFO)
            itemMrchName.setNameText(mrchInfo?.mrchIdName ?: "")
            itemMrchName.setValueText(mrchInfo?.mrchPhoneNo ?: "")

            mParams.orderName = mrchInfo?.mrchIdName ?: ""
            mParams.mrchNo = mrchInfo?.mrchNo
            itemConsigneeName.setText(mrchInfo?.mrchIdName ?: "")
            itemConsigneePhoneNo.setText(mrchInfo?.mrchPhoneNo ?: "")
            itemConsigneeAddress.setText(mrchInfo?.storeAddress ?: "")

            showProgress("")
            // Rows and prices only appear after onGetEquipInfoSuccess, so mGoodsInfos stays empty
            // until then and the next button reports that no device is chosen.
            mPresenter?.getEquipInfo(mrchInfo?.orgNo)
        }

        btnNext.onClick {
            // At least one row must have a nonzero count; the list stored below is still the whole
            // mGoodsInfos, zero-count rows included.
            val goodsInfos = mGoodsInfos.filter { ((it.goodsNum?.toInt() ?: 0) != 0) }
            if (goodsInfos.isEmpty()) {
                ToastUtils.toast("未选择设备")
                return@onClick
            }
            mParams.goodsInfos = mGoodsInfos

            if (itemConsigneeName.text.isEmpty()) {
                ToastUtils.toast("请输入收货人姓名")
                return@onClick
            }
            mParams.consigneeName = itemConsigneeName.text.toString()

            if (itemConsigneePhoneNo.text.isEmpty()) {
                ToastUtils.toast("请输入收货人联系方式")
                return@onClick
            }
            mParams.consigneePhoneNo = itemConsigneePhoneNo.text.toString()

            if (itemConsigneeAddress.text.isEmpty()) {
                ToastUtils.toast("请填写收货地址")
                return@onClick
            }
            mParams.consigneeSite = itemConsigneeAddress.text.toString()

            showProgress("")

            // Both modes run the same consignee checks, but the update request carries only the
            // order number and the three consignee fields, not the goods list.
            if (forIncome) {
                mUpdateParams.consigneeName = mParams.consigneeName
                mUpdateParams.consigneePhoneNo = mParams.consigneePhoneNo
                mUpdateParams.consigneeSite = mParams.consigneeSite
                mPresenter?.orderUpdate(mUpdateParams)
            } else {
                mPresenter?.submitOrderEquipInfo(mParams)
            }
        }
    }

    /**
     * In order-number mode, back goes to the app's main screen and returns false so the normal
     * back handling is skipped; otherwise it returns true.
     */
    override fun isBack(): Boolean {
        var back = true
        // 收益支付进入时返回主页
        if (intent.getBooleanExtra(KEY_IS_PAY_FOR_INCOME, false)) {
            (applicationContext as NagentApp).goToMain(this)
            back = false
        }

        return back
    }

    override fun onDestroy() {
        super.onDestroy()

        // Lets the presenter release its work after the screen is destroyed.
        mPresenter?.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_equip_order_info

    override fun getTitleId(): Int = R.string.nagent_equip_order_info_title

    override fun onGetEquipInfoError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
    }

    override fun onGetEquipInfoSuccess(equipRsp: EquipRsp) {
        hideProgress()
        // 排序
        val equipInfos = equipRsp.equipInfos ?: mutableListOf()
        equipInfos.sortBy { it.modelCode }
        val inflater = LayoutInflater.from(this@EquipOrderInfoActivity)
        equipInfos.forEach { equipInfo ->
            val goodsInfo = GoodsInfo()
            mGoodsInfos.add(goodsInfo)
            // Model "01" starts at a count of 1 and every other model at 0; because addItemDevice
            // fires onChange for a nonzero default, the "01" subtotal and the total are filled in
            // as soon as the rows appear.
            if (equipInfo.modelCode == "01") {
                mGanInfo = goodsInfo
                goodsInfo.goodsNum = "1"
            } else {
                goodsInfo.goodsNum = "0"
            }
            goodsInfo.goodsPrice = equipInfo.equipPrice
            goodsInfo.modelCode = equipInfo.modelCode
            goodsInfo.modelName = equipInfo.modelName
            // Each stepper change writes the new count back into this row's GoodsInfo and then
            // recomputes only the subtotal for that row's group.
            addItemDevice(inflater, equipInfo.modelName ?: "", goodsInfo.goodsNum?.toInt() ?: 0) { i ->
                goodsInfo.goodsNum = i.toString()
                if (goodsInfo.modelCode == "01") {
                    mGanAmt = calcuGanAmt(goodsInfo)
                    itemGanAmt.setValueText(String.format("%.2f", mGanAmt) + "元")
                } else {
                    // calcuOtherAmt sums across all non-"01" rows, not just this one, so changing
                    // one model keeps the other models' amounts in the subtotal.
                    mOtherAmt = calcuOtherAmt(mGoodsInfos)
                    itemOtherAmt.setValueText(String.format("%.2f", mOtherAmt) + "元")
                }
                // Example: model "01" priced 100 with count 1 gives 100.00, and another model
                // priced 30 with count 2 gives 60.00, so the total reads "￥160.00".
                itemTotalAmt.setValueText("￥" + String.format("%.2f", mOtherAmt + mGanAmt))
            }
        }
    }

    override fun onOrderInfoError(it: Throwable) {
        hideProgress()
        it.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
    }

    /**
     * Fills the read-only view of a saved order; on a failed response the screen closes and a
     * failure result screen opens with the server message.
     */
    override fun onOrderInfoSuccess(resp: TradeOrderInfoResp) {
        hideProgress()
        if (resp.isSuccess) {
            val orderInfo = resp.respDetail
            itemMrchName.setNameText(orderInfo?.mrchName ?: "")
            itemMrchName.setValueText(orderInfo?.mrchPhoneNo ?: "")

            mParams.orderName = orderInfo?.mrchName ?: ""
            mParams.mrchNo = orderInfo?.mrchNo
            itemConsigneeName.setText(orderInfo?.consigneeName ?: "")
            itemConsigneePhoneNo.setText(orderInfo?.consigneePhoneNo ?: "")
            itemConsigneeAddress.setText(orderInfo?.consigneeAddress ?: "")

            var goodsInfos = orderInfo?.goodsInfos ?: emptyList()
            // sortedBy returns a new sorted list, so the list inside the response stays in its
            // original order.
            goodsInfos = goodsInfos.sortedBy { it.modelCode }
            var ganAmt = 0.0
            val inflater = LayoutInflater.from(this@EquipOrderInfoActivity)

            goodsInfos.forEach { goodsInfo ->
                val goodsInfoBean = GoodsInfo()
                goodsInfoBean.goodsNum = goodsInfo.goodsNum
                goodsInfoBean.goodsPrice = goodsInfo.goodsPrice
                goodsInfoBean.modelCode = goodsInfo.modelCode
                goodsInfoBean.modelName = goodsInfo.modelName
                mGoodsInfos.add(goodsInfoBean)
                if (goodsInfo.modelCode == "01") {
                    mGanInfo = goodsInfoBean
                    ganAmt = calcuGanAmt(goodsInfoBean)
                }

                // Saved lines get plain count rows with no stepper, so in this mode the totals
                // below are computed once and never change.
                addItemDeviceNum(inflater, goodsInfo.modelName ?: "", goodsInfo.goodsNum?.toInt() ?: 0)
            }

            val otherAmt = calcuOtherAmt(mGoodsInfos)
            itemGanAmt.setValueText(String.format("%.2f", ganAmt) + "元")
            itemOtherAmt.setValueText(String.format("%.2f", otherAmt) + "元")
            itemTotalAmt.setValueText("￥" + String.format("%.2f", otherAmt + ganAmt))
        } else {
            finish()
            ResultActivity.start(this, false, "订单查询失败", resp.respMsg ?: "")
        }
    }

    override fun onOrderInfoUpdateError(it: Throwable) {
        hideProgress()
        it.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
    }

    /**
     * On success the order goes straight to payment by its number; if orderNo is null, nothing
     * opens and the progress indicator stays up.
     */
    override fun onOrderInfoUpdateSuccess(rsp: OrderEquipUpdateResp) {
        if (rsp.isSuccess) {
            mUpdateParams.orderNo?.let { OrderPayActivity.start(mActivity!!, it) }
        } else {
            finish()
            ResultActivity.start(this, false, "订单查询失败", rsp.respMsg ?: "")
        }
    }

    override fun onSubmitError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
    }

    /**
     * The tracking event is sent before isSuccess is checked, so it fires for rejected submissions
     * too, with a null order number when no detail came back.
     */
    override fun onSubmitSuccess(submitResp: OrderEquipInfoResp) {
        hideProgress()
        // 设备下单埋点
        val goodsInfos = mParams.goodsInfos
        val mrchId = mParams.mrchNo
        val orderNo = submitResp.respDetail?.orderNo
        trackOrderEvent(goodsInfos, mrchId, "设备申领操作的设备下单", orderNo)
        if (submitResp.isSuccess) {
            val orderStatus = OrderStatus.getStatusByCode(submitResp.respDetail?.orderStatus)
            // A paid or failed status shows a result screen right away; any other status,
            // including one getStatusByCode does not recognise, opens the pay screen.
            when (orderStatus) {
                OrderStatus.PAID -> {
                    ResultActivity.start(this, true, "支付成功", orderStatus.desc)
                }
                OrderStatus.PAYMENT_FAIL -> {
                    ResultActivity.start(this, false, "支付失败", orderStatus.desc)
                }
                else -> {
                    OrderPayActivity.start(this, submitResp.respDetail?.orderNo ?: "")
                }
            }

            // This path is reached only from a new-order submit, so forIncome is false here and
            // the screen closes behind the screen just opened.
            if (!forIncome) finish()
        } else {
            ToastUtils.toast(submitResp.respMsg ?: "")
        }
    }

    /**
     * Adds one stepper row to groupDeviceInfo; plus stops at 10, minus stops at 0, and onChange
     * runs only when the count really changes.
     */
    private fun addItemDevice(
        inflater: LayoutInflater,
        name: String,
        defValue: Int = 0,
        onChange: (Int) -> Unit = {}
    ) {
        val itemView = inflater.inflate(R.layout.layout_item_equip_order_info, groupDeviceInfo, false)
        val itemOptView = itemView.findViewById<UIKitFormNumberStepView>(R.id.itemOptView)
        itemOptView.setMLabel(name)
        itemOptView.setMText(defValue.toString())
        itemOptView.setOperatorClickListener({
            // The current count is read back from the view's text, so the view itself, not a
            // separate field, holds the stepper's state.
            val oldNum = itemOptView.getMText().toString().toInt()
            var currentNum = oldNum
            if (currentNum < 10) {
                currentNum++
                itemOptView.setMText(currentNum.toString())
            }
            if (currentNum != oldNum) {
                onChange(currentNum)
            }
        }, {
            val oldNum = itemOptView.getMText().toString().toInt()
            var currentNum = oldNum
            if (currentNum > 0) {
                currentNum--
                itemOptView.setMText(currentNum.toString())
            }
            if (currentNum != oldNum) {
                onChange(currentNum)
            }
        })

        groupDeviceInfo.addView(itemView)

        // A nonzero default is reported once through onChange, so the caller's amounts match what
        // the row shows; a zero default changes nothing.
        if (defValue != 0) {
            onChange(defValue)
        }
    }

    private fun addItemDeviceNum(inflater: LayoutInflater, name: String, num: Int) {
        val itemView = inflater.inflate(R.layout.layout_item_equip_order_info, groupDeviceInfo, false)
        val itemOptView = itemView.findViewById<UIKitFormNumberStepView>(R.id.itemOptView)
        itemOptView.setMLabel(name)
        // The "台" suffix is added to the text, so this row's text is for display only and is never
        // parsed back.
        itemOptView.setMText(num.toString() + "台")
        groupDeviceInfo.addView(itemView)
    }

    /**
     * Sends one "orderEquip" event per goods line with a count of at least 1, carrying the
     * merchant, the order number and type, the count and the model name; nothing is sent if
     * getTAInstance returns null.
     */
    private fun trackOrderEvent(goodInfos: List<GoodsInfo>?, merchantId: String?, orderType: String, orderNo: String?) {
        goodInfos?.forEach {
            if ((it.goodsNum ?: "0").toInt() >= 1) {
                val properties = JSONObject()
                properties.put("merchant_id", merchantId)
                properties.put("order_no", orderNo)
                properties.put("order_type", orderType)
                properties.put("equip_num", it.goodsNum) // 设备数量
                properties.put("equip_type", it.modelName) // 设备型号
                getTAInstance()?.track("orderEquip", properties)
            }
        }
    }

    // 计算型号为01的设备价格
    private fun calcuGanAmt(ganInfo: GoodsInfo): Double {
        // Count times unit price; a missing count counts as 0 and a missing or unparseable price
        // as 0.0, e.g. count "2" and price "120.5" give 241.0.
        val goodsNum = ganInfo.goodsNum?.toInt() ?: 0
        val goodsPrice = ganInfo.goodsPrice?.toDoubleOrNull() ?: 0.0
        return goodsNum * goodsPrice
    }

    // 计算其他设备价格
    private fun calcuOtherAmt(goodsInfos: List<GoodsInfo>?): Double {
        // A null or empty list, or one holding only "01" rows, gives 0.0.
        var otherAmt = 0.0
        goodsInfos?.forEach {
            if (it.modelCode != "01") {
                val goodsNum = it.goodsNum?.toInt() ?: 0
                val goodsPrice = it.goodsPrice?.toDoubleOrNull() ?: 0.0
                otherAmt += (goodsNum * goodsPrice)
            }
        }

        return otherAmt
    }

    companion object {
        const val KEY_MRCH_INFO = "MRCH_INFO"
        const val KEY_IS_PAY_FOR_INCOME = "IS_PAY_FOR_INCOME"
        const val KEY_ORDER_NO = "ORDER_NO"

        /**
         * Opens the new-order mode for the given merchant.
         */
        fun start(context: Context, mrchInfo: MrchantBean) {
            val intent = Intent(context, EquipOrderInfoActivity::class.java)
            intent.putExtra(KEY_MRCH_INFO, mrchInfo)
            intent.putExtra(KEY_IS_PAY_FOR_INCOME, false)
            context.startActivity(intent)
        }

        // 收益支付进入界面
        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, EquipOrderInfoActivity::class.java)
            intent.putExtra(KEY_ORDER_NO, orderNo)
            intent.putExtra(KEY_IS_PAY_FOR_INCOME, true)
            context.startActivity(intent)
        }
    }
}
