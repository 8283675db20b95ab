/*
 * One equipment type of a merchant. The activated and total counts are strings and need parsing
 * before any arithmetic, and the device list may be null.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.ui.bean.DevBean

/**
 * 商户某一类机具及其已激活的设备
 */
class EquipMode {
    var eqmType: String? = null
    var eqmName: String? = null
    var activationEqm: String? = null//已激活数
    var totalEqm: String? = null//总数
    var activationEqmList: MutableList<DevBean>? = null
}
