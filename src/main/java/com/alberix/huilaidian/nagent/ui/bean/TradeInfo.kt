/*
 * Daily trade and profit figures, all nullable strings, including the dotted date.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 每日交易与分润
 */
class TradeInfo {
    var tradeTime: String? = null//交易日期 yyyy.MM.dd
    var tradeAmt: String? = null
    var dailyTradeAmt: String? = null//当日交易额
    var dailyProfitAmt: String? = null//当日分润
    var profitAmt: String? = null
    var totalProfitAmt: String? = null
}
