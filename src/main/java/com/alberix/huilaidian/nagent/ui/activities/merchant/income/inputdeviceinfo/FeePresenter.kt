/*
 * Fetches the service fee for an organization and settlement period. The request runs on the IO
 * scheduler and the reply is handled on the Android main thread. A successful reply goes to the
 * caller's updateSettFee callback. Failures and non-success codes are reported to the IBaseView as
 * onFail calls. The service instance is created once in the companion and shared by every
 * presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IMrchRegService
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReq
import com.alberix.huilaidian.nagent.trans.reqbean.SettAccTimeServiceFeeReqParam
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeePresenter(var mView: IBaseView) : FeeInterface {


    /**
     * 请求获取商户费率
     * orgNo	|String| 机构号
     * settAccTimeType	|String| 结算周期
     */
    override fun getSettAccTimeServiceFee(mOrgNo: String?, mSettAccTimeType: String?, isHideDialog: Boolean, updateSettFee: (SettAccTimeServiceFeeRspParam) -> Unit) {
        // Both fields are copied as given, so a null settlement type or org number goes into the
        // request body as null.
        service.getSettAccTimeServiceFee(SettAccTimeServiceFeeReq().apply {
            reqBody = SettAccTimeServiceFeeReqParam().apply {
                settAccTimeType = mSettAccTimeType
                orgNo = mOrgNo
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeBy(mView, onError = {
            mView.hideProgress()
            TLog.d(TAG, "getSettAccTimeServiceFee", "-107:通讯过程中异常")
            mView.onFail("-107", "通讯过程中异常")
        }, onNext = { rsp ->
            if (isHideDialog) {
                mView.hideProgress()
            }

            if (rsp.isSuccess()) {
                // A null respDetail is replaced by an empty param object, so the callback never
                // receives null.
                updateSettFee(rsp.respDetail ?: SettAccTimeServiceFeeRspParam())

            } else {
                // Code "1101" triggers onError1101 and then also the generic onFail.
                if (rsp.respCode == "1101") {
                    mView.onError1101()
                }
                mView.onFail(rsp.respCode, rsp.respMsg)
                TLog.d(TAG, "getSettAccTimeServiceFee", "${rsp.respCode}:${rsp.respMsg}")
            }
        }).autoClose(this)
    }

    companion object {
        private val TAG = javaClass.simpleName
        private val service = IMrchRegService.newService()
    }


}
