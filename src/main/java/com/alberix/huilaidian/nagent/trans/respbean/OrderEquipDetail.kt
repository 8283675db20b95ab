/*
 * Pairs a nullable total count with a mutable, nullable list of OrderInfo entries.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

data class OrderEquipDetail(
        var totalSize: Long?=null,
        var orderInfos:MutableList<OrderInfo>? = null
)
