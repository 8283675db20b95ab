package com.alberix.huilaidian.nagent.ui.bean

/**
 * 订单信息-机具列详情-列表
 */
data class OrderEquipDetail(
    var totalSize: Long? = null,//	总记录数
    var orderInfos: List<OrderInfo>? = null
)
