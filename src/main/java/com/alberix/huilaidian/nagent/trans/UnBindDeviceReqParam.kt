/*
 * Names the terminal to unbind by merchant, terminal number, type and store.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 设备解绑请求参数
 */
class UnBindDeviceReqParam {
    var mercId: String? = null
    var trmNo: String? = null
    var eqmType: String? = null
    var stoeId: String? = null//门店号
}
