/*
 * Requests allotment configuration from apiService. The caller's AllocateConfigReqParam is wrapped
 * in an AllotConfigReq and sent through async() and subscribeBy with the view, and the whole
 * AllotConfigResp goes to onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.AllocateConfigInterface
import com.alberix.huilaidian.nagent.trans.respbean.AllocateConfigReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotConfigReq
import com.alberix.huilaidian.nagent.trans.respbean.AllotConfigResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class AllocateConfigInterfaceImpl(var mView: IBaseView): IBaseImpl(), AllocateConfigInterface {
    override fun allocateConfig(allocateConfigReqParam: AllocateConfigReqParam, onSuccess: ((AllotConfigResp)  -> Unit)) {
        val param = AllotConfigReq()
        param.reqBody = allocateConfigReqParam
        // Unlike the agent and Alipay flows, this one shows no progress indicator and does not
        // unwrap the response to respDetail.
        apiService.getAllotConfig(param).async().subscribeBy(
                mView,
                onNext = {
                    onSuccess.invoke(it)
                }
        )
    }
}
