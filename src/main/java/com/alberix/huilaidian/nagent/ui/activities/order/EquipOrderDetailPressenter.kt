/*
 * Fetches the detail of one equipment order and passes the outcome to one of two callbacks
 * supplied by the caller. Progress is shown before the request starts and hidden in both the
 * success and error paths. The request runs on the IO scheduler, and its result is delivered on
 * the Android main thread.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IEquipV2Service
import com.alberix.huilaidian.nagent.trans.reqbean.V2OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.V2OrderEquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.V2OrderEquipDetailResp
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EquipOrderDetailPressenter(var mView: IBaseView) {
    var service = IEquipV2Service.newService()
    /**
     * The fail callback gets "-107" on any thrown error, or the server's respCode and message
     * otherwise.
     */
    fun getEquipOrderInfo(order: String?, getEquipOrderInfoFail: (status: String, err: String) -> Unit, getEquipOrderInfoSucc: (respDetail: OrderInfo) -> Unit) {
        mView.showProgress("")
        service.orderEquipDetail(V2OrderEquipDetailReq().apply {
            reqBody = V2OrderEquipDetailReqParam().apply {
                // A null order number is passed through unchanged into the request body.
                orderNo = order
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView, onError = { it: Throwable ->
                    mView.hideProgress()
                    TLog.d("javaClass", "getMrchTransList", "-107:通讯过程中异常")
                    getEquipOrderInfoFail("-107", "通讯过程中异常")
                }, onNext = { resp: V2OrderEquipDetailResp ->
                    mView.hideProgress()
                    if (resp.isSuccess) {
                        // A successful response with no detail still yields an empty OrderInfo, so
                        // the success callback never receives null.
                        getEquipOrderInfoSucc(resp.respDetail ?: OrderInfo())
                    } else {
                        // Code "1101" also triggers the view's onError1101 before the fail
                        // callback runs.
                        if (resp.respCode == "1101") mView.onError1101()
                        // A null respMsg becomes an empty string.
                        getEquipOrderInfoFail(resp.respCode, resp.respMsg ?: "")
                        TLog.d("javaClass", "getMrchTransList", "${resp.respCode}:${resp.respMsg}")
                    }
                })
                .autoClose(this)
    }
}
