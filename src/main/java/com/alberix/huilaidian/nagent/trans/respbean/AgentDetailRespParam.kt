/*
 * Pairs a list of AgentDetail entries with a Pager, and either may be null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import java.util.ArrayList

data class AgentDetailRespParam (
    var agents: ArrayList<AgentDetail>? =null,
    var pager: Pager? = null
)
