/*
 * All four agent queries return an AgentRspBean through onSuccess, and only getAgentList takes no
 * AgentReqBean filter.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean

/**
 * 代理商列表与交易
 */
interface AgentInterface {
    fun getAgentList(onSuccess: ((result: AgentRspBean) -> Unit))

    /**
     * The AgentReqBean argument may be null for each of the three filtered queries.
     */
    fun getAgentTradeDetail(bean: AgentReqBean?, onSuccess: ((result: AgentRspBean) -> Unit))

    fun getAgentTradeList(bean: AgentReqBean?, onSuccess: ((result: AgentRspBean) -> Unit))

    fun getTradeDetail(bean: AgentReqBean?, onSuccess: ((result: AgentRspBean) -> Unit))
}
