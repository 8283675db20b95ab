package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 政策返回
 */

data class PolicyListRespParam(
    //政策集合
    var list: java.util.ArrayList<PolicyInfo>? = null,
    var agentCode: String? = null
)
