/*
 * Holds one merchant, one external terminal number and the payment devices to link to it.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 外部机具关联支付设备请求参数
 */
class OutDeviceRelateToPayDeviceReqParam {
    var mercId: String? = null
    var outDeviceTrmNo: String? = null//外部机具终端号
    var payDeviceList: List<PayDevice>? = null//要关联的支付设备
}
