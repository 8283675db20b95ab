/*
 * Submits a merchant modification to the union service and reports the outcome to UnionModifyView.
 * The call runs on the io scheduler and delivers its callbacks on the Android main thread.
 * Progress is shown before the call and hidden in both the error and response callbacks. A
 * transport error is reported as code "-107", and an unsuccessful response is forwarded with its
 * own code and message.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.trans.IUnionService
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReq
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReqParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UnionModifyPresenter(var mView: UnionModifyView) : UnionModifyInterface {
    companion object{
        private val TAG = this::class.java.simpleName
        val service = IUnionService.newService()
    }

    /**
     * The param is placed into reqBody as given, including when it is null.
     */
    override fun modifyMrch(param: ModifyUnionMerchantReqParam?) {
        mView.showProgress("请稍等")
        service.modifyUnionMsg(ModifyUnionMerchantReq().apply {
            reqBody = param
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(mView,
                onError = {
                    mView.hideProgress()
                    TLog.d(TAG, "ocrInfoQuery", "-107:通讯过程中异常")
                    mView.onFail("-107", "通讯过程中异常")
                },
                onNext = {
                    mView.hideProgress()
                    if (it.isSuccess) {
                        mView.modifySuccess()
                    }else {
                        // For "1101", onError1101 runs first, and onFail is then still called with
                        // the same code, so the view receives both calls.
                        if (it.respCode == "1101") {
                            mView.onError1101()
                        }
                        mView.onFail(it.respCode, it.respMsg)
                        TLog.d(TAG, "ocrInfoQuery", "${it.respCode}:${it.respMsg}")
                    }
                }
            ).autoClose(this)
    }
}
