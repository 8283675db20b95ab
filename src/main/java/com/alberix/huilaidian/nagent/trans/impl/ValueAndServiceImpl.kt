/*
 * Wraps backend calls for app configuration, code URLs, merchant app info, open status and
 * scan-order registration. Each method puts its parameter object into the reqBody of a request
 * envelope, sends it through apiService, applies async(), and hands respDetail to a callback. Some
 * methods pass results through subscribeBy(mView). Others subscribe directly, managing the
 * progress indicator themselves and choosing between onSuccess and onFail from isSuccess(). Most
 * subscriptions are tied to this instance with autoClose.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterReq
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterRespParam
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterStatusReq
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterStatusReqParam
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.trans.interfaces.ValueAndServiceInterface
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListReq
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AppConfigListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterReq
import com.alberix.huilaidian.nagent.trans.respbean.AppRegisterReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetCodeUrlRespParam
import com.alberix.huilaidian.nagent.trans.respbean.GetMhtAppReq
import com.alberix.huilaidian.nagent.trans.respbean.GetMhtAppReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusReq
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusReqParam
import com.alberix.huilaidian.nagent.trans.respbean.GetOpenStatusRespParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.onError
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView is nullable and every view call here uses a safe call, so with a null view requests still
 * run but no progress or error UI is shown.
 */
class ValueAndServiceImpl(var mView: IBaseView?) : IBaseImpl(), ValueAndServiceInterface {

    override fun getAppConfigPage(reqBean: AppConfigListReqParam, onSuccess: (AppConfigListRespParam) -> Unit) {
        apiService.getAppConfigPage(AppConfigListReq().apply {
                reqBody = reqBean
            })
                .async()
                .subscribeBy(mView) { onSuccess.invoke(it.respDetail) } autoClose this
    }

    /**
     * The progress indicator is shown before the request and hidden in all three subscribe
     * branches, so it goes away however the stream ends. A success with a null respDetail gets a
     * default-constructed GetCodeUrlRespParam. A non-success result calls onFail with respMsg, or
     * "" when respMsg is null.
     */
    override fun getCodeUrl(reqBean: GetOpenStatusReqParam, onFail: (String)->Unit, onSuccess: (GetCodeUrlRespParam) -> Unit) {
        mView?.showProgress("请稍候")
        apiService.getCodeUrl(GetOpenStatusReq().apply {
                reqBody = reqBean
            })
                .async()
                .subscribe({ rsp ->
                    mView?.hideProgress()
                    if (rsp.isSuccess()) {
                        onSuccess(rsp.respDetail ?: GetCodeUrlRespParam())
                    } else {
                        onFail(rsp.respMsg ?: "")
                    }
                }, {
                    mView?.hideProgress()
                }, {
                    mView?.hideProgress()
                }) autoClose this
    }

    override fun getConfigOther(reqBean: AppConfigListReqParam,  onSuccess: (AppConfigListRespParam) -> Unit) {
        apiService.getConfigOther(AppConfigListReq().apply {
                reqBody = reqBean
            })
                .async()
                .subscribeBy(mView) { onSuccess.invoke(it.respDetail) } autoClose this
    }

    override fun getMhtApp(reqBean: GetMhtAppReqParam,  onSuccess: (Any) -> Unit) {
        apiService.getMhtApp(GetMhtAppReq().apply {
            reqBody = reqBean
        })
            .async()
            .subscribeBy(mView) { onSuccess.invoke(it.respDetail) }
    }

    /**
     * A null respDetail is replaced with a default GetOpenStatusRespParam, so onSuccess always
     * gets a non-null object.
     */
    override fun getOpenStatus(reqBean: GetOpenStatusReqParam,  onSuccess: (GetOpenStatusRespParam) -> Unit) {
        apiService.getOpenStatus(GetOpenStatusReq().apply {
                reqBody = reqBean
            })
                .async()
                .subscribeBy(mView) { onSuccess.invoke(it.respDetail ?: GetOpenStatusRespParam()) } autoClose this
    }

    override fun getRegister(
        storeInfo: ScanOrderStoreInfo?,
        onSuccess: (ScanOrderRegisterRespParam) -> Unit
    ) {
        mView?.showProgress("")
        apiService.scanOrderRegister(ScanOrderRegisterReq().apply {
                reqBody = storeInfo
            })
                .async()
                .subscribeBy(mView) { onSuccess.invoke(it.respDetail) } autoClose this
    }

    override fun getRegisterStatus(merchantNo: String?, onFail: (String) -> Unit, onSuccess: (ScanOrderStoreInfo) -> Unit
    ) {
        mView?.showProgress(null)

        // Inside the inner apply, `this` refers to the ScanOrderRegisterStatusReq envelope. So the
        // parameter object is captured as message first and then assigned to reqBody.
        ScanOrderRegisterStatusReqParam(merchantNo).apply {
            val message = this
            apiService.scanOrderRegisterStatus(ScanOrderRegisterStatusReq().apply {
                    reqBody = message
                })
                    .async()
                    .doOnDispose {
                        mView?.hideProgress()
                    }
                    .subscribe({
                        mView?.hideProgress()
                        // The sign-error check comes before isSuccess. A sign error goes to
                        // onError1101 and never reaches onSuccess or onFail.
                        if (it.isSignError()) {
                            mView?.onError1101()
                        } else if (it.isSuccess()) {
                            onSuccess.invoke(it.respDetail)
                        } else {
                            onFail.invoke(it.respMsg ?: "")
                        }
                    }, {
                        // On a stream error, onError gets the throwable first, then onFail gets a
                        // fixed network-failure message rather than a server respMsg.
                        mView?.hideProgress()
                        onError(null, it)
                        onFail.invoke("网络通讯异常")
                    }, {
                        mView?.hideProgress()
                    }) autoClose this@ValueAndServiceImpl
        }
    }

    override fun hzgAppReg(reqBean: AppRegisterReqParam,  onFail: (String)->Unit, onSuccess: (String) -> Unit) {
        mView?.showProgress("请稍候")
        apiService.hzgAppReg(AppRegisterReq().apply {
                reqBody = reqBean
            })
                .async()
                .subscribe({ rsp ->
                    mView?.hideProgress()
                    if (rsp.isSuccess()) {
                        // Success passes a fixed confirmation string to onSuccess, not any field
                        // from the response.
                        onSuccess("提交成功")
                    } else {
                        onFail(rsp.respMsg ?: "")
                    }
                }, {
                    mView?.hideProgress()
                }, {
                    mView?.hideProgress()
                }) autoClose this
    }
}
