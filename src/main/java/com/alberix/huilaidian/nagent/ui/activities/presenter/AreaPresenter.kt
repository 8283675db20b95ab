/*
 * Loads area records for a view: the caller fills in the request parameters through a lambda, the
 * call runs on the IO scheduler, and the result comes back on the Android main thread. A
 * successful reply passes its area list to onSuccess. A server rejection or a transport error goes
 * to the view's onFail instead.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AreaInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AreaPresenter(var mView:IBaseView):AreaInterface{

    val TAG: String = AreaPresenter::class.java.simpleName
    val service:IPublicService = IPublicService.newService()

    /**
     * The init lambda configures a fresh AreaInfoReqParam, which becomes the request body. Any
     * thrown error hides the progress indicator and is reported as "-107".
     */
    override fun getAreaInfo(init: (AreaInfoReqParam) -> Unit, onSuccess: (MutableList<AreaInfo>?) -> Unit) {
        service.getAreaInfo(AreaInfoReq().apply { reqBody = AreaInfoReqParam().apply(init) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView, onError = {
                    it.printStackTrace()
                    mView.hideProgress()
                    TLog.d(TAG,"getAreaInfo","-107:通讯过程中异常")
                    mView.onFail("-107", "通讯过程中异常")
                }, onNext = {
                    if (it.isSuccess) {//查询成功
                        // If the reply carries no detail, onSuccess receives null rather than an
                        // empty list.
                        onSuccess(it.respDetail?.areaInfos)
                    } else {
                        // The server's own code and message are forwarded unchanged.
                        mView.onFail(it.respCode, it.respMsg)
                    }
                }).autoClose(this)
    }

}
