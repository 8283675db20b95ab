/*
 * Tracking labels for merchant-information items. typeName holds the readable label and is
 * separate from the constant name, so renaming a constant leaves typeName unchanged.
 */
package com.alberix.huilaidian.nagent.ta

/**
 * 埋点中的商户信息项
 */
enum class MerInfoType(val typeName: String) {
    LICENSE("营业执照"),
    LIC_NAME("营业执照名称"),
    LIC_NO("营业执照号"),
    LIC_VALID("营业执照有效期"),
    MER_ID("法人证件号"),
    MER_ID_NAME("法人姓名"),
    MER_ID_VALID("法人证件有效期"),
    SETT_ID("结算人证件号"),
    SETT_NAME("结算人姓名"),
    SETT_ID_VALID("结算人证件有效期"),
    BANK_CARD_NO("银行卡号"),
    BANKCARD_THREE_ELEMENT("银行卡三要素")
}
