/*
 * Pairs trade kind codes, which are sparse strings (0, 5, 15, 16, 18, 29, 30), with Chinese
 * labels.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 交易类型
 */
enum class TradeType(var typeCode: String, var typeName: String) {
    TYPE_WITHDRAW("0", "提现"),
    TYPE_RETURN("5", "余额返还"),
    TYPE_INCOME("15", "分润"),
    TYPE_FEE("16", "服务费"),
    TYPE_POLICY("18", "政策奖励"),
    TYPE_FEE_DEC("29", "服务费扣减"),
    TYPE_FEE_PAY("30", "服务费补偿")

}
