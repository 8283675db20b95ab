/*
 * Carries the merchant id and external terminal number returned after linking.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 外部机具关联支付设备结果
 */
class OutDeviceRelateToPayDeviceRespBody {
    var mercId: String? = null
    var outDeviceTrmNo: String? = null
}
