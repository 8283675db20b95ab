/*
 * One trade serial number selects the transaction detail.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 商户交易详情查询条件
 */
class MrchTransDetailReqParam {
    var tradeWaterId: String? = null//交易流水号
}
