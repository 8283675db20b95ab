/*
 * A list of merchant trades with a total size, which stays 0 when the response leaves it out.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 商户交易列表
 */
class MrchTransListRespParam {
    var orgNo: String? = null
    var totalSize: Int = 0
    var tradeInfos: MutableList<MrchTradeInfo>? = null
}
