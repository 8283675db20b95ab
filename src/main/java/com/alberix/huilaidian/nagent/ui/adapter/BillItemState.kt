/*
 * Three bill states, each paired with the text shown for it.
 */
package com.alberix.huilaidian.nagent.ui.adapter

/**
 * 订单列表中的订单状态
 */
enum class BillItemState(val desc: String) {
    AWAIT_PAY("待支付"),
    AWAIT_DELIVERY("待交货"),
    COMPLETE("已完成")
}
