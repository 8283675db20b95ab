/*
 * Fetches profit data by nesting the caller's request in a new request envelope and passing the
 * response to the callback; unlike the loss-merchant query, it shows no progress dialog.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.MyProfitInterface
import com.alberix.huilaidian.nagent.trans.respbean.MyProfitReq
import com.alberix.huilaidian.nagent.trans.respbean.MyProfitResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class MyProfitInterfaceImpl(var mView: IBaseView) : IBaseImpl(), MyProfitInterface {

    override fun getProfit(profitReq: MyProfitReq, onSuccess: (MyProfitResp) -> Unit) {

        apiService.getMyProfit(MyProfitReq().apply {
            // The caller's object becomes the body of a fresh outer object of the same type.
            reqBody = profitReq
        })
            .async()
            .subscribeBy(mView, onNext = {
                onSuccess(it)
            })

    }


}
