/*
 * Date range, merchant phone or name filters and paging for the device order list.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 设备订单分页列表请求参数
 */
class OrderEquipListParam {
    var beginTime: String? = null//开始日期
    var endTime: String? = null//结束日期
    var mrchPhoneNo: String? = null//商户手机号
    var mrchName: String? = null//商户名称
    var page: Int? = null
    var pageSize: Int? = null
}
