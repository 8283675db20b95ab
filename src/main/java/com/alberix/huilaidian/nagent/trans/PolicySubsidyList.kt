/*
 * Mutable holder for one subsidy policy entry, with every value kept as a nullable string and no
 * parsing or checks. Amount bounds, rate and limit values come first. Assessment thresholds
 * follow, split by organisation or merchant and by common or micro trades, each as min, max and
 * range. Display variants such as rateShow and topShow sit beside the raw values.
 */
package com.alberix.huilaidian.nagent.trans

class PolicySubsidyList {
    var minAmt: String? = null

    var maxAmt: String? = null

    var amtRange: String? = null

    var rate: String? = null

    var payType: String? = null

    var totalLimit: String? = null

    /**
     * Nothing here compares usedLimit against totalLimit, so callers must handle any consistency
     * between them.
     */
    var usedLimit: String? = null

    //机构非小额交易达标考核标准
    var orgCommonMin: String? = null

    var orgCommonMax: String? = null

    var orgCommonRange: String? = null

    //机构小额交易达标考核标准
    var orgMicroMin: String? = null

    var orgMicroMax: String? = null

    var orgMicroRange: String? = null

    //商户非小额交易达标考核标准
    var shCommonMin: String? = null

    var shCommonMax: String? = null

    var shCommonRange: String? = null

    //商户小额交易达标考核标准
    var shMicroMin: String? = null

    var shMicroMax: String? = null

    var shMicroRange: String? = null

    //刷卡费率
    var rateShow: String? = null

    //出款费率
    var rateOut: String? = null
    var rateOutShow: String? = null

    //封顶手续费
    var top: String? = null
    var topOut: String? = null
    var topOutShow: String? = null

    //是否显示額度信息
    var limitShow: String? = null

    //  标识是合并类型还是纯集群
    var mergeFlag: String? = null

    //封顶手续费（展示）
    var topShow: String? = null
}
