/*
 * Queries and submits a merchant's Alipay authorization and onboarding data through apiService for
 * a view. Each method puts the merchant number into internalShopCode and wraps that parameter in
 * an AliAuthReq or AuthReq envelope. It then shows progress, subscribes asynchronously and passes
 * the subscription to autoClose with this instance. In onNext it hides progress and passes
 * respDetail to onSuccess, or a default-constructed bean when respDetail is null. submitApply and
 * submitApplyWithDetail both call aliSubmitApplyment and differ only in whether mercDetail is set.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AliAuthReq
import com.alberix.huilaidian.nagent.trans.AliAuthReqParam
import com.alberix.huilaidian.nagent.trans.AliAuthRespParam
import com.alberix.huilaidian.nagent.trans.auth.AuthReq
import com.alberix.huilaidian.nagent.trans.auth.AuthReqParam
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.trans.interfaces.AliAuthService
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class AliAuthServiceImpl(var mView: IBaseView): IBaseImpl(), AliAuthService {
    /**
     * 查询商户支付宝授权的状态
     */
    override fun queryAliAuthStatus(mrchNo: String, onSuccess: (AliAuthRespParam) -> Unit) {
        val queryParam = AliAuthReqParam()
        queryParam.internalShopCode = mrchNo

        mView.showProgress(null)
        val req = AliAuthReq()
        req.reqBody = queryParam
        apiService.aliAuthStatus(req)
                .async()
                .subscribeBy(
                        mView,
                        onNext = {
                            mView.hideProgress()
                            onSuccess(it.respDetail ?: AliAuthRespParam())
                        }
                ).autoClose(this)
    }

    /**
     * 获取支付宝进件详情
     */
    override fun queryAuthSubmitApply(merchNo: String, onSuccess: (AuthSubmitMerchInfo) -> Unit) {
        // The onboarding-detail query uses the AuthReqParam and AuthReq types from the auth
        // package instead of the AliAuth ones, and its fallback result is an empty
        // AuthSubmitMerchInfo.
        val reqObj = AuthReqParam()
        reqObj.internalShopCode = merchNo
        mView.showProgress(null)
        val req = AuthReq()
        req.reqBody = reqObj
        apiService.getAliAuthSubmitInfo(req)
                .async()
                .subscribeBy(
                        mView,
                        onNext = {
                            mView.hideProgress()
                            onSuccess(it.respDetail ?: AuthSubmitMerchInfo())
                        }
                ).autoClose(this)
    }

    /**
     * 提交商户支付宝进件申请
     */
    override fun submitApply(mrchNo: String, onSuccess: (AliAuthRespParam) -> Unit) {
        // mercDetail is left at AliAuthReqParam's default here; submitApplyWithDetail sends
        // merchant details to the same endpoint.
        val reqObj = AliAuthReqParam()
        reqObj.internalShopCode = mrchNo

        mView.showProgress(null)
        val req = AliAuthReq()
        req.reqBody = reqObj
        apiService.aliSubmitApplyment(req)
                .async()
                .subscribeBy(
                        mView,
                        onNext = {
                            mView.hideProgress()
                            onSuccess(it.respDetail ?: AliAuthRespParam())
                        }
                ).autoClose(this)
    }

    /**
     * 提交商户支付宝进件申请
     */
    override fun submitApplyWithDetail(mrchNo: String, merchDetail: AuthSubmitMerchInfo?, onSuccess: (AliAuthRespParam) -> Unit) {
        val reqObj = AliAuthReqParam()
        reqObj.internalShopCode = mrchNo
        // merchDetail may be null, and then mercDetail is set to null. Its type matches what
        // queryAuthSubmitApply delivers, so a fetched detail can be sent back through this call.
        reqObj.mercDetail = merchDetail

        mView.showProgress(null)
        val req = AliAuthReq()
        req.reqBody = reqObj
        apiService.aliSubmitApplyment(req)
                .async()
                .subscribeBy(
                        mView,
                        onNext = {
                            mView.hideProgress()
                            onSuccess(it.respDetail ?: AliAuthRespParam())
                        }
                ).autoClose(this)
    }
}
