/*
 * Query filters by merchant id and equipment type; both start as null.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 查询未绑定外部机具的支付设备请求参数
 */
class PayDeviceReqParam {
    var mercId: String? = null
    var eqmType: String? = null
}
