/*
 * One device entry with nullable descriptive fields and an isSelect flag that starts false.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 设备
 */
class DevBean {
    var aliasName: String? = null//门店名称
    var eqmName: String? = null
    var deviceCsn: String? = null
    var trmNo: String? = null
    var devicePic: String? = null
    var isSelect: Boolean = false
}
