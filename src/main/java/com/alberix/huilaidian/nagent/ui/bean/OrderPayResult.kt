/*
 * Result of starting a payment: order number, payment number and URL.
 */
package com.alberix.huilaidian.nagent.ui.bean

data class OrderPayResult(
    var orderNo: String = "",
    var payNo: String = "",
    var payUrl: String = ""
)
