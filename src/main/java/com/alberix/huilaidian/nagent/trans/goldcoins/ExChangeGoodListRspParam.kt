/*
 * One page of ExchangeGood records plus total, which starts at zero.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 兑换列表
 */
class ExChangeGoodListRspParam {
    var total: Int = 0
    var exchangeGoodsInfoList: List<ExchangeGood>? = null
}
