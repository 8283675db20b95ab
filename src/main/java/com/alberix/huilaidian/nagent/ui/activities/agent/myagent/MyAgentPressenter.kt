/*
 * Fetches one page of agents: it asks the view to build the request, sends it through
 * AgentInterfaceImpl, which is created on first use, and passes the response to the view's
 * updateView.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.myagent

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl

class MyAgentPressenter(mView: MyAgentView) : BasePressenter(mView) {
    var mView: MyAgentView = mView

    private val agentInterface by lazy {
        AgentInterfaceImpl(this.mView)
    }

    fun getAgentTradeList() {
        val reqBean = mView.getReqBean()
        agentInterface.getAgentTradeList(reqBean) {
            mView.updateView(it)
        }
    }
}
