/*
 * Page number plus optional customer, appointment-time and write-off status filters.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 核销列表查询条件
 */
class WriteOffListReqParam {
    var currentPage: Int? = null
    var customerNameOrTel: String? = null//客户姓名或电话
    var appointmentStartTime: String? = null
    var appointmentEndTime: String? = null
    var writeOffStatus: Int? = null
}
