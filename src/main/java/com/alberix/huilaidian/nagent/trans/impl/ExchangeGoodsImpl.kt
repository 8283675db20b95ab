/*
 * Wraps three gold-coin exchange-goods server calls: a detail lookup by exchange ID, a list query
 * and a submit. Each method puts its parameters in a request envelope's reqBody, runs the matching
 * apiService call through async(), and subscribes with mView, passing only the successful result
 * to onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReqParam
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class ExchangeGoodsImpl(val mView: IBaseView? = null) : IBaseImpl(),
        ExchangeGoodInterface {
    /**
     * Only the exchange ID is caller-supplied; the rest of the request body keeps its defaults.
     */
    override fun getExchangeGoodsDetail(coinsExchCode: String, onSuccess: (respDetail: ExChangeGoodRspParam?) -> Unit) {

        val req = ExChangeGoodReq()

        val reqParam = ExChangeGoodReqParam()

        // The caller's coinsExchCode is sent under the field named exchangeId.
        reqParam.exchangeId = coinsExchCode

        req.reqBody = reqParam

        // onSuccess runs only from onNext and gets respDetail, which may be null; error paths go
        // to the subscribeBy overload that takes mView.
        apiService.getExchangeGoodDetail(req).async().subscribeBy(
                mView,
                onNext = {
                    onSuccess(it.respDetail)
                }
        )
    }

    /**
     * Unlike the detail call, the caller builds the whole request body and it is attached
     * unchanged.
     */
    override fun getExchangeGoodsList(reqParam: ExchangeGoodsListReqParam, onSuccess: (respDetail: ExChangeGoodListRspParam?) -> Unit) {

        val req = ExchangeGoodsListReq()


        req.reqBody = reqParam

        apiService.getExchangeGoodList(req).async().subscribeBy(
                mView,
                onNext = {
                    onSuccess(it.respDetail)
                }
        )

    }


    override fun getExchangeGoodsSubmit(reqParam: ExchangeGoodsSubmitReqParam,
                                        onSuccess: () -> Unit) {

        val req = ExchangeGoodsSubmitReq()

        req.reqBody = reqParam

        // The response content is discarded; onSuccess only signals that onNext fired.
        apiService.exchangeGoodSubmit(req).async().subscribeBy(
                mView,
                onNext = {
                    onSuccess()
                }
        )
    }
}
