/*
 * Bind result for a merchant and device; every field is a nullable string, relateFlag included.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 设备激活绑定结果
 */
class DeviceBindRespBody {
    var mercId: String? = null
    var eqmType: String? = null
    var eqmName: String? = null
    var deviceCsn: String? = null
    var trmNo: String? = null
    var relateFlag: String? = null
}
