/*
 * Wraps each open-card related call on apiService in a request envelope and hands the result to a
 * callback from the caller. Every method follows one path: build the matching Req object, set its
 * reqBody where a parameter is given, pass it to apiService, chain async(), and subscribe with
 * mView and onSuccess as onNext. The view in mView is shared by all calls and passed to
 * subscribeBy each time, and several methods call its showProgress before the request goes out. No
 * method takes an error callback, so callers here receive only the success value.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.interfaces.OpenCardInterface
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgReq
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailListReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailListResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatusReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatusResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardSubmitReq
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardSubmitReqParam
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListReq
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.PolicyListResp
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageReq
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageReqParam
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageResp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView is a var, so assigning a new view changes the view used by later calls; each call passes
 * the value mView holds at that moment to subscribeBy.
 */
class OpenCardInterfaceImpl(var mView: IBaseView):IBaseImpl(),OpenCardInterface {

    override fun getChildOrg(childOrgReqParam: ChildOrgReqParam, onSuccess: (ChildOrgResp) -> Unit) {
        apiService.getChildOrg(
            ChildOrgReq().apply {
                reqBody = childOrgReqParam
            }
        ).async().subscribeBy(view = mView,onNext =  onSuccess)
    }

    override fun getPolicyList(policyListReqParam: PolicyListReqParam, onSuccess: (PolicyListResp) -> Unit) {
        apiService.getPolicyList(PolicyListReq().apply { reqBody = policyListReqParam })
            .async().subscribeBy(mView,onNext = onSuccess)
    }

    override fun getSignInfoPage(signInfoPageReqParam: SignInfoPageReqParam, onSuccess: (SignInfoPageResp) -> Unit) {
        apiService.getSignInfoPage(SignInfoPageReq().apply {  reqBody = signInfoPageReqParam})
            .async().subscribeBy(mView,onNext = onSuccess)
    }

    override fun openCardDetail(openCardDetailReqParam: OpenCardDetailReqParam, onSuccess: (OpenCardDetailListResp) -> Unit) {
        apiService.openCardDetail(OpenCardDetailListReq().apply {  reqBody = openCardDetailReqParam})
            .async().subscribeBy(mView,onNext = onSuccess)
    }

    override fun openCardList(openCardReqParam: OpenCardReqParam, onSuccess: (OpenCardListResp) -> Unit) {
        // showProgress runs before apiService is reached, and again inside apply while the request
        // object is built, which also happens before the call is issued.
        mView.showProgress("请稍等")
        apiService.openCardList(OpenCardListReq().apply {
            mView.showProgress("请稍等")
            reqBody = openCardReqParam
        }).async().subscribeBy(mView,onNext = onSuccess)
    }

    override fun openCardStatistics(openCardStatisticsReqParam: OpenCardStatisticsReqParam, onSuccess: (OpenCardStatisticsResp) -> Unit) {
        apiService.openCardStatistics(OpenCardStatisticsReq().apply {
            reqBody = openCardStatisticsReqParam
            // This apply block runs during request construction, after reqBody is assigned, so the
            // progress indicator appears before the network call starts.
            mView.showProgress("请稍等......")
        })
            .async().subscribeBy(mView,onNext = onSuccess)
    }

    override fun openCardSubmit(openCardSubmitReqParam: OpenCardSubmitReqParam, onSuccess: () -> Unit) {
        apiService.openCardSubmit(OpenCardSubmitReq().apply {
            mView.showProgress("请稍等......")
            reqBody = openCardSubmitReqParam})
            .async().subscribeBy(mView,onNext = {onSuccess()})
    }

    override fun queryOpenCardStatus(onSuccess: (OpenCardStatusResp) -> Unit) {
        // No reqBody is assigned here, and the apply block only shows progress, so the request is
        // sent with whatever reqBody a new OpenCardStatusReq holds.
        apiService.queryOpenCardStatus(OpenCardStatusReq().apply {
            mView.showProgress("请稍等......")
         })
            .async().subscribeBy(mView,onNext = onSuccess)
    }
}
