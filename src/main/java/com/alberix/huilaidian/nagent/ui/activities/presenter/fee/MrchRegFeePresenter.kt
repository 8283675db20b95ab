/*
 * Builds a fee request from the caller's numbers and location, sends it through a shared
 * IMrchRegService, and passes the response's respDetail to a callback. A progress indicator is
 * shown on the view before the call and hidden in the success handler. The subscription is bound
 * to this presenter through autoClose. The service is created once in the companion object and is
 * shared by every presenter instance.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter.fee

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IMrchRegService
import com.alberix.huilaidian.nagent.trans.MrchFeeReq
import com.alberix.huilaidian.nagent.trans.MrchFeeReqParam
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

class MrchRegFeePresenter(var mView: IBaseView) : MrchRegFeeInterface {


    companion object {
        val TAG: String = this::class.java.simpleName

        val service: IMrchRegService = IMrchRegService.newService()
    }

    /**
     * mLocation has no default value here. Callers going through the interface type get 0, because
     * Kotlin overrides inherit default arguments.
     */
    override fun getMrchRegFee(mrchNo: String?, mIncomeLogNo : String?, mLocation:Int, onSuccess: (MrchFeeRspBody) -> Unit) {
        mView.showProgress("请稍等......")
        // 请求主数据
        val mrchFeeResp = MrchFeeReq()
        val mrchFeeReqParam = MrchFeeReqParam().apply {
            this.mrchNo = mrchNo
            this.incomLogNo = mIncomeLogNo
            this.mrchLocation = mLocation
        }
        mrchFeeResp.reqBody = mrchFeeReqParam

        val mrchFeeObservable = service.mrchRegFee(mrchFeeResp).async()
        // Only respDetail reaches onSuccess, not the whole response, and the progress indicator is
        // hidden before the callback runs.
        mrchFeeObservable.subscribeBy(mView, onNext = { rsp ->
            mView.hideProgress()
            onSuccess.invoke(rsp.respDetail)
        }).autoClose(this)
    }

}
