/*
 * Holds one agent's code, name, phone and status, plus a nullable selection flag that defaults to
 * false.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AgentDetail(
        var agentCode :String? =null,
        var agentName : String? =null,
        var phone : String? = null,
        var status: String? =null,
        var isSelected: Boolean? = false
)
