/*
 * List-row form of an exchange, a subset of ExChangeGoodRspParam without dates, order number, shop
 * or voucher data.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 兑换记录
 */
class ExchangeGood {
    var exchangeId: String? = null
    var exchangeCode: String? = null//兑换码
    var orgName: String? = null
    var goodsNum: Int? = null//商品总数
    var coinsAmount: String? = null//金币数
    var exchangeGoodsList: List<ExchangeGoodInfo>? = null
    var writeOffStatus: Int? = null
    var writeOffStatusName: String? = null
}
