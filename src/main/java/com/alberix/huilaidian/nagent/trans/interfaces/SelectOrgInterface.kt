/*
 * Declares the organization and agent channel lookups, whose results arrive through callbacks;
 * getOrg accepts a null orgNo and defaults agentMode to null.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.AgentChannelRspParam
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam

interface SelectOrgInterface{
    fun getOrg(orgNo: String?, agentMode: String? = null, getOrgListsSuccess : (OrgRspParam) -> Unit)

    fun getAgentChannel(getListsSuccess : (List<AgentChannelRspParam>) -> Unit)

}
