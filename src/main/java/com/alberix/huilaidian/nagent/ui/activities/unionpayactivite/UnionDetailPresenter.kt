/*
 * Loads a merchant's details for a union activity and hands them to UnionView. The same request
 * body, with the merchant number and activity id, goes to one of two service endpoints chosen by a
 * stored flag. On both paths progress is shown first; on a response it is hidden and respDetail is
 * passed to the view, with an empty UnionMerchantDetail substituted when respDetail is null. Each
 * subscription is registered with autoClose(this) so it is bound to this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.trans.IUnionService
import com.alberix.huilaidian.nagent.trans.UnionMerchantDetail
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailReq
import com.alberix.huilaidian.nagent.trans.UnionQueryDetailReqParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class UnionDetailPresenter(var mView: UnionView) : UnionDetailInterface {
    companion object {
        private val TAG = this::class.java.simpleName
        /**
         * Lives in the companion object, so every presenter instance shares one service.
         */
        val service = IUnionService.newService()
    }
    /**
     * 获取云闪付商户详细信息
     */
    override fun getMerchantDetail(merchantNo: String?, activityId: String?) {
        mView.showProgress("请稍等......")
        // The flag defaults to true when unset, so v2ysfDetail is used unless the value was stored
        // as false.
        if (AppConfig.getBooleanValue("KEY_USE_COS", true)) {
            service.v2ysfDetail(UnionQueryDetailReq().apply {
                reqBody = UnionQueryDetailReqParam().apply {
                    mrchNo = merchantNo
                    // The `this.` qualifier is needed because the method parameter has the same
                    // name; without it the right-hand side would refer to that parameter rather
                    // than the request's property.
                    this.activityId = activityId
                }
            }).async().subscribeBy(
                    mView,
                    onNext = {
                        mView.hideProgress()
                        mView.updateMerchantDetailView(it.respDetail ?: UnionMerchantDetail())
                    }).autoClose(this)
        }else{
            service.ysfDetail(UnionQueryDetailReq().apply {
                reqBody = UnionQueryDetailReqParam().apply {
                    mrchNo = merchantNo
                    this.activityId = activityId
                }
            }).async().subscribeBy(
                    mView,
                    onNext = {
                        mView.hideProgress()
                        mView.updateMerchantDetailView(it.respDetail ?: UnionMerchantDetail())
                    }).autoClose(this)
        }
    }
}
