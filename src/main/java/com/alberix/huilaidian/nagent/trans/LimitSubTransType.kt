/*
 * Each typeCode matches its constant's name, though as a var it can be reassigned.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 补贴限额的支付方式
 */
enum class LimitSubTransType(var typeCode: String) {
    ALI("ALI"),
    WX("WX"),
    YL("YL"),
    BANK_DEBIT("BANK_DEBIT"),
    BANK_CREDIT("BANK_CREDIT")
}
