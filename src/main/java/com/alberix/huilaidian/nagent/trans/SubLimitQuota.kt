/*
 * Subsidy quota for one payment method, with every amount kept as a string rather than a number.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 某一支付方式的补贴限额
 */
class SubLimitQuota {
    var subTransType: String? = null//支付方式
    var limitQuotaRemain: String? = null//剩余额度
    var limitQuotaTotal: String? = null//总额度
    var singleQuotaMax: String? = null//单笔上限，-1 不限额
}
