/*
 * Requests the agent list through a lazily created AgentInterfaceImpl and passes it to
 * SelectPartnerView.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.selectpartner

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo

class SelectParterPressenter(var mView: SelectPartnerView) : BasePressenter(mView) {

    private val agentPresenter by lazy { AgentInterfaceImpl(mView) }

    fun getAgentList() {
        agentPresenter.getAgentList {
            // If agentInfos is null, the view is not called and keeps its current list.
            if (it.agentInfos != null) {
                mView.updateAgents(it.agentInfos ?: ArrayList<AgentInfo>())
            }
        }
    }

}
