/*
 * Fetches a merchant's activity limit detail and subsidy policy from apiService. Each method wraps
 * a parameter object as the reqBody of a request envelope and runs the call through async. It then
 * passes only the response's respDetail to the caller's onSuccess. Both methods call showProgress
 * on mView first and register the subscription with this instance through autoClose.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.GetMhtPolicyReq
import com.alberix.huilaidian.nagent.trans.GetMhtPolicyReqParam
import com.alberix.huilaidian.nagent.trans.MhtPolicyDataList
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailReq
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailReqParam
import com.alberix.huilaidian.nagent.trans.QueryActivityMercDetailRespParam
import com.alberix.huilaidian.nagent.trans.interfaces.SubsidyLimitDetailInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.noErrorSubscribeBy
import com.alberix.huilaidian.nagent.util.subscribeBy

class SubsidyLimitImpl(var mView: IBaseView) : IBaseImpl(), SubsidyLimitDetailInterface {
    override fun getLimitDetail(merchantNo: String, onSuccess: (QueryActivityMercDetailRespParam) -> Unit) {
        mView.showProgress("")
        val param = QueryActivityMercDetailReqParam()
        // The same merchant number is sent as mercNo here but as internalShopCode in
        // getSubsidyLinesDetail.
        param.mercNo = merchantNo
        apiService
            .queryActivityMrchDetail(
                    QueryActivityMercDetailReq().apply { reqBody = param }
            )
            .async()
            .subscribeBy(mView, onNext = { onSuccess(it.respDetail) })
            .autoClose(this)
    }

    /**
     * Matches getLimitDetail except for the request type and field used. It also subscribes
     * through noErrorSubscribeBy rather than subscribeBy, so the two methods route responses
     * through different helpers.
     */
    override fun getSubsidyLinesDetail(merchantNo: String, onSuccess: (MhtPolicyDataList) -> Unit) {
        mView.showProgress("")
        val param = GetMhtPolicyReqParam()
        param.internalShopCode = merchantNo
        apiService
            .getMhtPolicy(
                    GetMhtPolicyReq().apply { reqBody = param }
            )
            .async()
            .noErrorSubscribeBy(mView, onNext = { onSuccess(it.respDetail) })
            .autoClose(this)


    }


}
