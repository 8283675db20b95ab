/*
 * Carries a position callback: string coordinates, millisecond timestamp and region code.
 */
package com.alberix.huilaidian.nagent.ui.bean

class CallBackPosition {

    var latitude: String? = null //纬度
    var longitude: String? = null //经度
    var timestamp: Long? = null //当前时间毫秒数:long
    var code: String? = "0000" // 省市区代码，行政区划代码,0000
}
