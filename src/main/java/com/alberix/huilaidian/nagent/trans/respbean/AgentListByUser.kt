/*
 * Holds one agent linked to a user, with its codes, name, timestamps and status kept as strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Only isSelected is typed Boolean. isMaster and isLogin stay strings, and every field may be
 * null.
 */
data class AgentListByUser(
        var agentCode :String? = null,
        var agentName :String? = null,
        var agentUserId : String? =null,
        var createTime : String? =null,
        var isMaster : String? =null,
        var status : String? =null,
        var updateTime : String? = null,
        var isLogin : String? =null,
        var isSelected: Boolean? = false
)
