/*
 * Holds one order record with its merchant details and presents it as a BillItem. Null fields
 * become empty strings, and the display state is derived from the order status code and goods
 * status code.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.adapter.BillItem
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus

class OrderEquipInfo : BillItem{

    var orderNo: String? = null
    var orderStatus: String? = null
    var orderTime: String? = null
    var goodsStatus: String? = null
    var checkStatus: String? = null
    var mrchName: String? = null
    var mrchNo: String? = null
    var mrchPhoneNo: String? = null
    var tradeTime: String? = null

    override fun getTime() = orderTime ?: ""

    override fun getName() = mrchName ?: ""

    override fun getPhone() = mrchPhoneNo ?: ""

    override fun getState(): BillItemState {
        // Paid and delivered gives COMPLETE, and paid alone gives AWAIT_DELIVERY. Any other
        // status, including null, gives AWAIT_PAY.
        return if (orderStatus == OrderStatus.PAID.code && goodsStatus == GoodsStatus.DELIVERIED.code) BillItemState.COMPLETE
        else if (orderStatus == OrderStatus.PAID.code) BillItemState.AWAIT_DELIVERY else BillItemState.AWAIT_PAY
    }
}
