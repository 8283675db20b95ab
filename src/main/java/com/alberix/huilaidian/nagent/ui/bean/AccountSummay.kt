/*
 * Earnings summary holding trade, profit and total profit amounts as nullable strings.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 收益汇总
 */
class AccountSummay {
    var tradeAmt: String? = null//交易额
    var profitAmt: String? = null//分润
    var totalProfitAmt: String? = null//累计分润
}
