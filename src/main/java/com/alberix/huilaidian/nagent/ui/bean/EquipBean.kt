/*
 * Equipment entry with price, quantity and binding fields, and isSelect starting false. isPosMode
 * compares modelCode exactly, so null or any other code gives false.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 机具
 */
class EquipBean {
    var equipCsn: String? = null//机具序列号
    var csn: String? = null
    var modelCode: String? = null//机型编号
    var modelName: String? = null//机型名称
    var equipPrice: String? = null//单价
    var equipNum: Int? = null//申领数量
    var mrchName: String? = null//绑定商户
    var equipBindStatus: String? = null//绑定状态
    var isSelect: Boolean = false

    /**
     * POS 机型（干机，机型编号 01）
     */
    fun isPosMode(): Boolean = modelCode == "01"
}
