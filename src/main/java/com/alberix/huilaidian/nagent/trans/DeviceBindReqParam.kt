/*
 * Bind request fields; all start null and are filled in by the caller.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 设备激活绑定请求参数
 */
class DeviceBindReqParam {
    var mercId: String? = null//商户号
    var deviceCode: String? = null//设备二维码内容
    var attach: String? = null
}
