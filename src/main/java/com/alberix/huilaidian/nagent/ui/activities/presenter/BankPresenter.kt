/*
 * Loads bank records for a view. It shows a progress dialog, sends a request built from the
 * caller's init lambda on the IO scheduler, and handles the reply on the main thread. Success
 * passes the bank list to onSuccess. A rejected reply or a thrown error goes to onFail.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BankPresenter(val mView: IBaseView) : BankInterface {

    /**
     * Every BankPresenter instance shares this one service. Because it is a var, it can be
     * replaced for all instances at once.
     */
    companion object {
        /**
         * Inside a companion object, this refers to the companion itself, so the tag is the
         * companion's simple name.
         */
        private val TAG = this::class.java.simpleName
        var service: IPublicService = IPublicService.newService()
    }

    override fun getBankInfo(init: (BankInfoReqParam) -> Unit, onSuccess: (MutableList<BankInfo>?) -> Unit) {
        // The progress dialog is hidden on both the error path and the reply path, before any
        // callback runs.
        mView.showProgress("请稍等...")
        service.getBankInfo(BankInfoReq().apply { reqBody = BankInfoReqParam().apply(init) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView,onError = {
                    it.printStackTrace()
                    mView.hideProgress()
                    TLog.d(TAG,"getBankInfo","-107:通讯过程中异常")
                    mView.onFail("-107", "通讯过程中异常")
                },onNext = {
                    mView.hideProgress()
                    if (it.isSuccess){
                        // A reply without detail gives onSuccess null.
                        onSuccess(it.respDetail?.bankInfos)
                    }else{
                        // Any non-success reply, including one with a signature error, goes to
                        // onFail with the server's code and message.
                        mView.onFail(it.respCode, it.respMsg)
                    }
                }).autoClose(this)
    }

}
