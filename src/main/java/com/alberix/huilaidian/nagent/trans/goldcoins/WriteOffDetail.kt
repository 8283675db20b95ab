/*
 * Detail of one write-off, covering customer, shop and organisation contacts, appointment, status
 * and vouchers.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 核销详情
 */
class WriteOffDetail {
    /**
     * Matches the coinsGetCode passed to getWriteOffDetail.
     */
    var coinsGetCode: String? = null//核销码
    var businessName: String? = null//业务类型
    var customerName: String? = null
    var customerPhone: String? = null
    var customerAdress: String? = null
    var shopName: String? = null
    var shopPhone: String? = null
    var coinsAmount: String? = null//金币数
    var orgName: String? = null
    var orgPhone: String? = null
    var orgAdress: String? = null
    var orderNumber: String? = null
    var appointmentTime: String? = null//预约时间
    /**
     * Non-null Int starting at WriteOffStatus.UNKNOWN.code, unlike the nullable status in the
     * exchange classes.
     */
    var writeOffStatus: Int = WriteOffStatus.UNKNOWN.code
    var writeOffStatusName: String? = null
    var writeOffPersonnel: String? = null//核销人
    var writeOffDate: String? = null//核销时间
    var voucherPicList: List<VoucherPic>? = null//核销凭证
}
