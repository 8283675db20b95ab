/*
 * Same contract as the agent screen, but for the detail page, which takes chart points as a
 * read-only List.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo

interface AgentDetailView : IBaseView {
    fun getReqBean(): AgentReqBean

    fun updateView(rsp: AgentRspBean)

    fun updateLineChart(chartInfos: List<ChartInfo>)
}
