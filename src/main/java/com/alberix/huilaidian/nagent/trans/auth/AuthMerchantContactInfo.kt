package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark

/**
 * Three picture ids take Remark keys 33 to 35, one for each URL field above.
 */
class AuthMerchantContactInfo {
    var storeCntName: String? = null//storeCntName	商户联系人名称
    var storeCntTel: String? = null//storeCntTel	联系人电话
    var storeCntIdCard: String? = null//storeCntIdCard	联系人身份证
    var contactIdCardStDt: String? = null//contactIdCardStDt	联系人身份证件生效日期
    var contactIdCardExpDt: String? = null//contactIdCardExpDt	联系人身份证件到期日期
    var contactFrontPicUrl: String? = null//联系人身份证照片
    var contactBackPicUrl: String? = null//联系人身份证反面人像图
    var businessAuthLetterPicUrl: String? = null//营业授权书
    /**
     * Keys must stay distinct from the 30, 31, 32, 38 and 39 used by the other auth info classes.
     */
    @Remark(key = 33)
    var contactFrontPicId: String? = null//联系人身份证照片
    @Remark(key = 34)
    var contactBackPicId: String? = null//联系人身份证反面人像图
    @Remark(key = 35)
    var businessAuthLetterPicId: String? = null//营业授权书
}
