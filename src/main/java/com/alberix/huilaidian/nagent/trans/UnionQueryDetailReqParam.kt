/*
 * Pairs a merchant number with an activity id for the detail query.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 云闪付活动商户详情查询条件
 */
class UnionQueryDetailReqParam {
    var mrchNo: String? = null//商户号
    var activityId: String? = null//活动 id
}
