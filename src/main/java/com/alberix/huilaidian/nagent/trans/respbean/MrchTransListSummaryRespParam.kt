/*
 * Holds merchant transaction summary totals; the amounts and counts are nullable Strings, not
 * numbers.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class MrchTransListSummaryRespParam {

    /** 总交易金额 */
    var totalTradeAmt: String? = null
    /** 总交易笔数 */
    var totalTransCount: String? = null
    /** 商户总服务费 */
    var totalFeeAmt: String? = null
}
