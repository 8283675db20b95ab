/*
 * Sends the gold-coin write-off requests: fetching one write-off by its coinsGetCode, fetching a
 * list, and submitting one. Each method wraps its parameters as the reqBody of the matching
 * request envelope and sends it via apiService with async(). It subscribes through subscribeBy
 * with the optional view, then unwraps respDetail where there is one before calling onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReqParam
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * view defaults to null, so this can be built without a screen; a null view is passed on to
 * subscribeBy unchanged.
 */
class WriteOffImpl(val view: IBaseView? = null) : IBaseImpl(), WriteOffInterface {

    /**
     * respDetail can be null, so onSuccess takes a nullable WriteOffDetail and callers must handle
     * a missing detail.
     */
    override fun getWriteOffDetail(coinsGetCode: String, onSuccess: (detail: WriteOffDetail?) -> Unit) {
        apiService.getWriteOffDetail(WriteOffReq().apply {
            reqBody = WriteOffReqParam().apply { this.coinsGetCode = coinsGetCode }
        }).async()
            .subscribeBy(view, onNext = {
                onSuccess(it.respDetail)
            })
    }

    /**
     * reqParam is nullable and goes into reqBody as it is, so the list request can be sent with an
     * empty body.
     */
    override fun getWriteOffList(reqParam: WriteOffListReqParam?, onSuccess: (rspParam: WriteOffListRspParam) -> Unit) {
        apiService.getWriteOffList(WriteOffListReq().apply {
            reqBody = reqParam
        })
            .async()
            .subscribeBy(view, onNext = {
                onSuccess(it.respDetail)
            })
    }

    /**
     * Only success is reported: the submit response is received but not passed to onSuccess.
     */
    override fun writeOffSubmit(reqParam: WriteOffSubmitReqParam, onSuccess: () -> Unit) {
        apiService.writeOffSubmit(WriteOffSubmitReq().apply {
            reqBody = reqParam
        }).async()
            .subscribeBy(view, onNext = {
                onSuccess()
            })
    }
}
