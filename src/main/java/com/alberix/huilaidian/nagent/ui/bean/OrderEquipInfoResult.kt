/*
 * Holds one order's number, three status strings and order time, each nullable and null by
 * default.
 */
package com.alberix.huilaidian.nagent.ui.bean

data class OrderEquipInfoResult(
    var orderNo: String? = null,//	订单编号
    var orderStatus: String? = null,//	订单状态
    var checkStatus: String? = null,//	审核状态
    var goodsStatus: String? = null,//	物流发货状态
    var orderTime: String? = null//	下单时间
)
