/*
 * Issues the network calls for WeChat binding and the user balance. Each method builds a request
 * envelope and sends it through the shared apiService. It applies async() and subscribes with one
 * of the project's subscribe helpers, bound to mView, so the caller's onSuccess receives the
 * decoded response. The class keeps no state beyond the view, and its methods can be called in any
 * order.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.WechatBindInterface
import com.alberix.huilaidian.nagent.trans.respbean.QueryWechatBindReq
import com.alberix.huilaidian.nagent.trans.respbean.QueryWechatBindResp
import com.alberix.huilaidian.nagent.trans.respbean.UserBalanceReq
import com.alberix.huilaidian.nagent.trans.respbean.UserBalanceResp
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindReq
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindReqParam
import com.alberix.huilaidian.nagent.trans.respbean.WechatBindResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.mySubscribeBy
import com.alberix.huilaidian.nagent.util.noErrorSubscribeBy
import com.alberix.huilaidian.nagent.util.subscribeBy

class WechatBindInterfaceImpl(var mView: IBaseView) : IBaseImpl(), WechatBindInterface {


    override fun getUserBalance(onSuccess: (resp: UserBalanceResp) -> Unit) {
        apiService.getUserBalance(UserBalanceReq())
            .async()
            .subscribeBy(mView, onNext=onSuccess)
    }

    /**
     * Subscribes with noErrorSubscribeBy rather than the subscribeBy used by the balance and
     * openId calls, and hands onSuccess straight through as onNext.
     */
    override fun queryWechatBind(onSuccess: (QueryWechatBindResp) -> Unit) {
        apiService.queryWechatBind(QueryWechatBindReq())
            .async()
            .noErrorSubscribeBy(mView, onNext = onSuccess)
    }

    override fun requestWechatBind(wechatBindReqParam: WechatBindReqParam, onSuccess: (WechatBindResp) -> Unit) {
        // Shows progress with an empty message before sending; this method never hides it, so
        // dismissal rests with mySubscribeBy or the caller.
        mView.showProgress("")
        apiService.requestWechatBind(WechatBindReq().apply {
            reqBody = wechatBindReqParam
        })
            .async()
            .mySubscribeBy(mView) {
                // Logs the server's respMsg before passing the whole WechatBindResp to the caller.
                XLog.d("***** + ${it.respMsg}")
                onSuccess(it)
            }

    }

    /**
     * Sends the same WechatBindReq envelope as requestWechatBind but discards the response, so
     * callers learn only that the call succeeded.
     */
    override fun requestWechatBindOpenId(
        wechatBindReqParam: WechatBindReqParam,
        onSuccess: () -> Unit
    ) {
        apiService.requestWechatBindOpenId(WechatBindReq().apply {
            reqBody = wechatBindReqParam
        }).async()
            .subscribeBy(mView, onNext = { onSuccess() })


    }
}
