/*
 * Payment query result, defaulting to amount "0.00" and the unpaid status "00".
 */
package com.alberix.huilaidian.nagent.ui.bean

data class OrderPayQueryResult(
    var orderNo: String = "",
    var payNo: String = "",
    var orderAmt: String = "0.00",
    var orderStatus: String = OrderStatus.WAITING_PAY.code,
    var payResult: String = ""
)
