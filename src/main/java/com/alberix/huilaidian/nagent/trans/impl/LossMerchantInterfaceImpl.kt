/*
 * Queries lost merchants for the caller's parameters by wrapping them in a request envelope,
 * showing a progress dialog while the call runs, then hiding it and passing the response to the
 * callback.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.LossMerchantInterface
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantReq
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantReqParam
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class LossMerchantInterfaceImpl(var mView: IBaseView) : IBaseImpl(), LossMerchantInterface {

    override fun queryLossMerchant(lossMerchantReq: LossMerchantReqParam, onSuccess: (LossMerchantResp) -> Unit) {

        apiService.queryLossMerchant(LossMerchantReq().apply {
            // This runs while the request object is being built, so the dialog appears before the
            // call is issued.
            mView.showProgress("请稍候")
            reqBody = lossMerchantReq
        })
            .async()
            .subscribeBy(mView, onNext = {
                mView.hideProgress()
                onSuccess(it)
            })
    }

}
