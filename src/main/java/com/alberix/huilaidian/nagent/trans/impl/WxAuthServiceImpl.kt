/*
 * Sends WeChat authentication requests for one merchant and passes each response to a caller's
 * callback. Every method sets the merchant number as internalShopCode on a parameter object, puts
 * it in a request's reqBody, calls showProgress on mView, then calls an apiService endpoint. The
 * result goes through async() and subscribeBy with mView, and the subscription is handed to
 * autoClose with this impl. On each next item, hideProgress runs and onSuccess gets respDetail, or
 * a newly built default object when respDetail is null, so the callback is never given null.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.auth.AuthReq
import com.alberix.huilaidian.nagent.trans.auth.AuthReqParam
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitReq
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitReqParam
import com.alberix.huilaidian.nagent.trans.auth.WxAuthStatusRspParam
import com.alberix.huilaidian.nagent.trans.interfaces.WxAuthService
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * 微信认证服务
 */
class WxAuthServiceImpl(var mView: IBaseView) : IBaseImpl(), WxAuthService {
    /**
     * 查询微信认证提交信息
     */
    override fun queryAuthSubmitApply(merchNo: String, onSuccess: (AuthSubmitMerchInfo) -> Unit) {
        val authReqParam = AuthReqParam().apply {
            internalShopCode=merchNo
        }
        mView.showProgress(null)
        apiService.getWxAuthSubmitInfo(AuthReq().apply { reqBody=authReqParam }).async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail?:AuthSubmitMerchInfo())
            }).autoClose(this)

    }

    /**
     * 查询微信认证状态
     */
    override fun queryWxAuthStatus(mrchNo: String, onSuccess: (WxAuthStatusRspParam) -> Unit) {
        val authReqParam = AuthReqParam().apply {
            internalShopCode=mrchNo
        }
        mView.showProgress(null)
        // Uses the same AuthReq envelope as queryAuthSubmitApply, but a different endpoint and
        // response type.
        apiService.getWXAuthStatus(AuthReq().apply { reqBody=authReqParam }).async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail?: WxAuthStatusRspParam())
            }).autoClose(this)
    }

    /**
     * 商户进件
     */
    override fun submitApply(mrchNo: String, onSuccess: (WxAuthStatusRspParam) -> Unit) {
        // Only the merchant number is set here, and mercDetail keeps whatever AuthSubmitReqParam
        // gives it by default.
        val authReqParam = AuthSubmitReqParam().apply {
            internalShopCode=mrchNo
        }
        mView.showProgress(null)
        apiService.wxAuthSubmit(AuthSubmitReq().apply { reqBody=authReqParam }).async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail?: WxAuthStatusRspParam())
            }).autoClose(this)
    }

    /**
     * 商户进件
     */
    override fun submitApplyWithDetail(
        mrchNo: String,
        merchDetail: AuthSubmitMerchInfo?,
        onSuccess: (WxAuthStatusRspParam) -> Unit
    ) {
        val authReqParam = AuthSubmitReqParam().apply {
            internalShopCode=mrchNo
            // merchDetail is nullable and is assigned unchanged; both submit methods call
            // wxAuthSubmit and differ only in this field.
            mercDetail=merchDetail
        }
        mView.showProgress(null)
        apiService.wxAuthSubmit(AuthSubmitReq().apply { reqBody=authReqParam }).async()
            .subscribeBy(view = mView, onNext = {
                mView.hideProgress()
                onSuccess.invoke(it.respDetail?: WxAuthStatusRspParam())
            }).autoClose(this)

    }
}
