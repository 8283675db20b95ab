/*
 * Fetches organization lists and agent channel lists for an organization-selection screen, handing
 * each response body to a caller-supplied callback. Each request goes through async() and
 * subscribeBy(mView, ...), and autoClose(this) registers the subscription with this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.selectorg

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AgentChannelReq
import com.alberix.huilaidian.nagent.trans.AgentChannelRspParam
import com.alberix.huilaidian.nagent.trans.IApiService
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.interfaces.SelectOrgInterface
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class SelectOrgPresenter(var mView: IBaseView): SelectOrgInterface{
    /**
     * The org service is created once per presenter, while getAgentChannel builds a new
     * IApiService on each call.
     */
    var service: IOrgService=IOrgService.newService()
    /**
     * Shows progress first and sends orgNo and agentMode in the request body. A null respDetail
     * becomes an empty OrgRspParam, so the callback never receives null.
     */
    override fun getOrg(orgNo: String?, agentMode: String?, getOrgListsSuccess: (OrgRspParam) -> Unit) {
        mView.showProgress("")
        service.getOrgLists(OrgReq().apply {  this.reqBody= OrgReqParam().apply {
            this.orgNo=orgNo
            this.agentMode=agentMode
        }}).async().subscribeBy(mView,onNext={
            mView.hideProgress()
            getOrgListsSuccess(it.respDetail?:OrgRspParam())
        }).autoClose(this)
    }

    /**
     * A null respDetail becomes an empty list, so getListsSuccess always receives a non-null list.
     */
    override fun getAgentChannel(getListsSuccess: (List<AgentChannelRspParam>) -> Unit) {
        IApiService.newService().getAgentChannel(AgentChannelReq()).async().subscribeBy(mView,onNext={
            mView.hideProgress()
            getListsSuccess(it.respDetail?: arrayListOf())
        }).autoClose(this)
    }

}
