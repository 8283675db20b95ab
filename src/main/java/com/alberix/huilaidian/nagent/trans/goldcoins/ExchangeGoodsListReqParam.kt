/*
 * Page number plus optional filters by exchange code, date range and write-off status.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 兑换列表查询条件
 */
class ExchangeGoodsListReqParam {
    var currentPage: Int? = null
    var exchangeCode: String? = null//兑换码
    var exchangeStartDate: String? = null
    var exchangeEndDate: String? = null
    var writeOffStatus: Int? = null
}
