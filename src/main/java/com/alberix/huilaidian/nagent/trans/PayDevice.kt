/*
 * One payment terminal number, listed in the link request's payDeviceList.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 要关联的支付设备
 */
class PayDevice {
    var payDeviceTrmNo: String? = null//支付设备终端号
}
