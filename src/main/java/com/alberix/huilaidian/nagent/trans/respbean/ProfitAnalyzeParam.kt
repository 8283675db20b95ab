package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 盈利分析 请求参数
 */
class ProfitAnalyzeParam {

    /**
     * 开始日期
     */
    var startTime: String? = null

    /**
     * 结束时间
     */
    var endTime: String? = null

    /**
     * 汇总交易类型
     */
    var totalClassificationType: String? = null

    /**
     * 汇总方式
     */
    var mode: String? = null

}
