/*
 * Holds one write-off record for a list, with status code and name kept separately; queryProperty1
 * and queryProperty2 expose customer name and phone.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

data class WriteOff(
    var coinsGetCode: String? = null,
    var businessName: String? = null,
    var customerName: String? = null,
    var customerPhone: String? = null,
    var appointmentTime: String? = null,
    var writeOffStatus: Int = 0,
    var writeOffStatusName: String? = null
) {
    /** 搜索：按客户姓名或电话匹配已加载的记录 */
    val queryProperty1: String? get() = customerName
    val queryProperty2: String? get() = customerPhone
}
