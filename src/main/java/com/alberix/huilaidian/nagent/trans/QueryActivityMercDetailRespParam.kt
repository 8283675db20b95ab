/*
 * Holds a merchant's discount terms: enjoyment period, limit type, quota total, used and remaining
 * amounts as strings, plus per-payment-channel sub-quotas.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.util.yuan2formatYuan

class QueryActivityMercDetailRespParam {
    //优惠享受开始时间
    var enjoyBeginTime: String? = null
    //优惠享受结束时间
    var enjoyEndTime: String? = null
    //限额类型
    var limitFlag: String? = null
    //限额剩余
    var limitQuotaRemain: String? = null
    //限额额度
    var limitQuotaTotal: String? = null
    //累计已使用
    var limitQuotaUse: String? = null
    //不同支付额度限额信息(分期微信支付宝)
    var subLimitQuotas: List<SubLimitQuota>? = null

    /**
     * Formats limitQuotaUse with yuan2formatYuan only when limitFlag equals the typeCode of
     * TRANCE_SUBSIDY_LIMIT or FEE_SUBSIDY_LIMIT; every other flag gives the " -- " placeholder.
     */
    val limitUse: String get() {
        return if (limitFlag == LimitType.TRANCE_SUBSIDY_LIMIT.typeCode || limitFlag == LimitType.FEE_SUBSIDY_LIMIT.typeCode) {
            yuan2formatYuan(limitQuotaUse)
        } else {
            " -- "
        }
    }

}
