/*
 * Contract an agent screen gives its presenter: it supplies the request, then receives the
 * response and mutable chart points.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo

interface AgentView : IBaseView {
    fun getReqBean(): AgentReqBean

    fun updateView(rsp: AgentRspBean)

    fun updateLineChart(chartInfos: MutableList<ChartInfo>)
}
