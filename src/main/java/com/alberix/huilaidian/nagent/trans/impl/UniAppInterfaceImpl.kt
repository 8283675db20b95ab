/*
 * Asks apiService for applet version data. The AppletsReqList is wrapped as the reqBody of an
 * AppletsReq and sent through async, and the full AppletsResp goes to onSuccess via subscribeBy on
 * mView.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.bean.AppletsReq
import com.alberix.huilaidian.nagent.bean.AppletsReqList
import com.alberix.huilaidian.nagent.bean.AppletsResp
import com.alberix.huilaidian.nagent.trans.interfaces.UniAppInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class UniAppInterfaceImpl(var mView: IBaseView) : IBaseImpl(), UniAppInterface {

    override fun appletsVersion(param: AppletsReqList, onSuccess: (AppletsResp) -> Unit) {

        val bean = AppletsReq().apply { reqBody = param }
        // As in TradeCountInterfaceImpl, no progress is shown and the subscription is not
        // registered with autoClose.
        apiService
                .appletsVersion(bean)
                .async()
                .subscribeBy(mView, onNext = { onSuccess(it) })
    }
}
