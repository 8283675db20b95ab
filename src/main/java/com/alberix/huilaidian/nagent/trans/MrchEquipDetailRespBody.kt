/*
 * Payload of MrchEquipDetailResp describing one device.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 机具详情
 */
class MrchEquipDetailRespBody {
    var prodName: String? = null//设备名称
    var deviceType: String? = null//设备类型
    var deviceCsn: String? = null//序列号
    var activationTime: String? = null//激活时间
    /**
     * 可关联支付设备标志，"1"：可关联
     */
    var relateFlag: String? = null
    var relateDevices: MutableList<RelateDevice>? = null//已关联设备

    /**
     * Exactly "1" gives true; null, empty or any other value gives false.
     */
    val isRelate: Boolean
        get() = relateFlag == "1"
}
