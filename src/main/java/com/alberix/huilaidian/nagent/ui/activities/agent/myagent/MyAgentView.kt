/*
 * Contract for the my-agent screen: it supplies the request bean and shows the response, with no
 * chart.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.myagent

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean

interface MyAgentView : IBaseView {
    fun getReqBean(): AgentReqBean

    fun updateView(rsp: AgentRspBean)
}
