/*
 * One row of a merchant's trade list, with every field a nullable string as received.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 商户交易
 */
class MrchTradeInfo {
    /**
     * Private with only the getter below, so Kotlin code outside the class can read the trade
     * serial but never assign it.
     */
    private var tradeWaterId: String? = null//交易流水号
    var mrchNo: String? = null
    var mrchName: String? = null
    var ordNo: String? = null//订单号
    var tradeTime: String? = null
    var tradeAmt: String? = null
    var tradeStatus: String? = null
    var tradeStatusName: String? = null
    var transType: String? = null//交易类型
    var subTransType: String? = null//支付方式
    var payChannel: String? = null
    var payChannelName: String? = null
    var devFormat: String? = null//交易形态

    fun getTradeWaterId(): String? = tradeWaterId
}
