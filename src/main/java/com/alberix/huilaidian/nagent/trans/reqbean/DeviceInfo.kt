/*
 * Type, brand and version of the logging-in device, nested in ReqContentBean.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 登录设备信息
 */
class DeviceInfo {
    var deviceType: String? = null
    var deviceBrand: String? = null
    var deviceVersion: String? = null
}
