/*
 * Withdrawal-record status codes; each constant keeps its string code in typeCode, which here
 * equals the constant's name.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 提现记录状态
 */
enum class WithdrawStatus(var typeCode: String) {
    WITHDRAWING("WITHDRAWING")
}
