/*
 * One order number selects the device order detail.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 设备订单详情请求参数
 */
class V2OrderEquipDetailReqParam {
    var orderNo: String? = null//订单号
}
