package com.alberix.huilaidian.nagent.trans.respbean

import java.util.ArrayList

/**
 * 分润分析详情
 *
 */
data class ProfitAnalyze(
    var mode: String? = null,
    var startTime: String? = null,
    var endTime: String? = null,
    var totalClassificationType: String? = null,
    var profitCountList: ArrayList<ProfitAnalyzeList>?
)
