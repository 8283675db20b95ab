package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 政策
 */
data class PolicyInfo(
    //政策名称
    var policyName: String? = null,
    //政策ID
    var policyId: String? = null,
    //政策详情
    var policyDetails: String? = null,
    //政策截至时间
    var policyEndTime: String? = null,
    var status: String? = null
)
