/*
 * One page of equipment orders; totalSize stays 0 when the response leaves it out.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

/**
 * 设备订单分页列表
 */
class OrderEquipListRespParam {
    var totalSize: Int = 0//总记录数
    var orderInfos: List<OrderInfo>? = null
}
