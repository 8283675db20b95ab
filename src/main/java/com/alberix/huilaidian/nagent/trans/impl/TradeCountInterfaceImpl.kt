/*
 * Requests trade counts for mView. The caller's TradeCountReq becomes the reqBody of a new
 * TradeCountReq envelope, the call runs through async, and the whole response goes to onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.TradeCountInterface
import com.alberix.huilaidian.nagent.trans.respbean.TradeCountReq
import com.alberix.huilaidian.nagent.trans.respbean.TradeCountResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class TradeCountInterfaceImpl(var mView: IBaseView) : IBaseImpl(), TradeCountInterface {


    override fun tradeCount(tradeCountReq: TradeCountReq, onSuccess: (TradeCountResp) -> Unit) {

        val bean = TradeCountReq().apply { reqBody = tradeCountReq }
        // Unlike SubsidyLimitImpl, this method neither calls showProgress nor passes the
        // subscription to autoClose.
        apiService
                .tradeCount(bean)
                .async()
                .subscribeBy(mView, onNext = { onSuccess(it) })
    }


}
