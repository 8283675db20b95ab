package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 分润分析详情list
 */
data class ProfitAnalyzeList(
    var profitTime: String? = null,
    var profitAmt: String? = null
)
