/*
 * Declares two agent lookups, by page and by user id. Each takes its own request parameter object
 * and hands the response to an onSuccess callback instead of returning it.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserResp

interface QueryAgentInterface{
    fun queryAgentPage(agentDetailReqParam :AgentDetailReqParam , onSuccess : (AgentDetailResp) -> Unit)

    fun getAgentListByUserId(agentListByUserReqParam :AgentListByUserReqParam , onSuccess : (AgentListByUserResp) -> Unit)
}
