package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.ui.activities.merchant.income.Remark

/**
 * The front and back picture ids are keyed 38 and 39; the matching URLs carry no Remark.
 */
class AuthIdentificationInfo {
    var crpName: String? = null//crpName	法人名称
    var identificationAddress: String? = null//identificationAddress	法人身份证地址
    var crpIdCard: String? = null//crpIdCard	法人身份证号
    var crpIdCardStDt: String? = null//crpIdCardStDt	法人身份证件生效日期
    var crpIdCardExpDt: String? = null//crpIdCardExpDt	法人身份证件到期日期
    var identificationFrontPicUrl: String? = null//法人身份证照片
    var identificationBackPicUrl: String? = null//法人身份证反面人像图
    @Remark(key = 38)
    var identificationFrontPicId: String? = null//法人身份证照片
    @Remark(key = 39)
    var identificationBackPicId: String? = null//法人身份证反面人像图
}
