/*
 * Fetches advertisement lists and a reward-entry check from the API service for a view, showing
 * the view's progress indicator before each request. Both calls pass through async() and
 * subscribeBy with the view, then hand the response to the caller's onSuccess callback.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.common.AdsMode
import com.alberix.huilaidian.nagent.common.AdsPosition
import com.alberix.huilaidian.nagent.common.TypeValue
import com.alberix.huilaidian.nagent.trans.AdsListReq
import com.alberix.huilaidian.nagent.trans.AdsListReqParam
import com.alberix.huilaidian.nagent.trans.AdsListResp
import com.alberix.huilaidian.nagent.trans.interfaces.AdvertInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

class AdvertInterfaceImpl(var mView: IBaseView) : IBaseImpl(), AdvertInterface {


    override fun getAdList(
        @AdsMode adsMode: TypeValue?,
        @AdsPosition adsPosition: TypeValue?,
        onSuccess: (AdsListResp) -> Unit,
    ) {
        // Request everything on a single page
        val param = AdsListReqParam().apply {
            page = (1).toString()
            // Both values are sent as strings, so the page size goes out as "2147483647".
            pageSize = (Int.MAX_VALUE).toString()
            // A null adsMode or adsPosition leaves the matching request field null.
            this.adsMode = adsMode?.value
            this.adsPosition = adsPosition?.value
        }
        mView.showProgress("")
        apiService.adsList(AdsListReq().apply {
            reqBody = param
        }).async().subscribeBy(mView, onNext = { onSuccess(it) })
    }
    override fun checkRewardEntry(onSuccess: (AdsListResp) -> Unit,) {
        mView.showProgress("")
        // Unlike getAdList, this request is sent without setting reqBody.
        apiService.checkRewardEntry(AdsListReq()).async().subscribeBy(mView, onNext = { onSuccess(it) })
    }
}
