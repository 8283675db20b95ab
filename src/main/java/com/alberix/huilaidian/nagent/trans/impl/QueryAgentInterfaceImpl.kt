/*
 * Requests agent data for a view. Each method wraps the caller's parameter object as the reqBody
 * of a new request bean and sends it through apiService. The call is chained through async() and
 * subscribeBy with mView, and each emitted response goes to the caller's onSuccess. The two
 * methods share only mView and the inherited apiService, so they can be called in any order.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.QueryAgentInterface
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailResp
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AgentListByUserResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class QueryAgentInterfaceImpl  constructor(var mView: IBaseView) : IBaseImpl(), QueryAgentInterface {
     override fun getAgentListByUserId(
        agentListByUserReqParam: AgentListByUserReqParam,
        onSuccess: (agentListByUserResp: AgentListByUserResp) -> Unit
    ) {
        // Only the onNext path reaches onSuccess; any other outcome of the call is left to
        // subscribeBy and mView.
        apiService.getAgentListByUserId(AgentListByUserReq().apply { this.reqBody = agentListByUserReqParam })
            .async()
            .subscribeBy(mView, onNext = {
                onSuccess(it)
            })
    }

    override fun queryAgentPage(
        agentDetailReqParam: AgentDetailReqParam,
        onSuccess: (agentDetailResp: AgentDetailResp) -> Unit
    ) {
        apiService.queryAgentPage(AgentDetailReq().apply {this.reqBody = agentDetailReqParam})
            .async()
            .subscribeBy(mView, onNext = {
                onSuccess(it)
            })
    }
}
