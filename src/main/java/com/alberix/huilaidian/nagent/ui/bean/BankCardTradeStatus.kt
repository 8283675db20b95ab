package com.alberix.huilaidian.nagent.ui.bean

/**
 * 银行卡交易开通状态：1 开通中，2 开通成功，3 开通失败，其他为未开通
 */
fun getBankCardTradeStatusString(bankCardTradeStatus: String?): String = when (bankCardTradeStatus) {
    "1" -> "开通中"
    "2" -> "开通成功"
    "3" -> "开通失败"
    else -> "未开通"
}
