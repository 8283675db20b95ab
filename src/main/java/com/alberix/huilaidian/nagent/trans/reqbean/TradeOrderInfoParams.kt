package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 获取交易订单信息
 */
data class TradeOrderInfoParams(
        var orderNo:String? = null,
        var type: String? = null
)
