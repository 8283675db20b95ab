/*
 * Queries the customer managers of one organization and passes the list or a failure code to the
 * caller's callbacks while the view shows a progress dialog. The request wraps the organization
 * number, goes through the shared service and async, and its subscription is tied to this
 * presenter by autoClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.CustomerManagerReq
import com.alberix.huilaidian.nagent.trans.CustomerManagerReqParam
import com.alberix.huilaidian.nagent.trans.IOrgService
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.tencent.bugly.crashreport.CrashReport

class CustomerManagerPresenter(var mView: IBaseView) : CustomerManagerInterface {
    companion object {
        private val TAG = this::class.java.simpleName
        /**
         * Created once in the companion and shared by every presenter instance;
         * getCustomerManagers reads it into a local before building the call.
         */
        var service = IOrgService.newService()
    }

    // 查询客户经理
    override fun getCustomerManagers(
        orgNo: String?,
        onFail: (code: String?, msg: String?) -> Unit,
        onSuccess: (rspParams: List<OrgInfo>?) -> Unit
    ) {
        mView.showProgress("查询中。。。。")
        val service = service
        val req = CustomerManagerReq().apply {
            val param = CustomerManagerReqParam().apply {
                this.orgNo = orgNo
            }
            reqBody = param
        }
        // The progress dialog is hidden on every exit (success, error, completion and disposal),
        // so cancelling the call early still clears it.
        service.getCustomerManager(req)
            .async()
            .doOnDispose {
                mView?.hideProgress()
            }
            .subscribe({ rsp ->
                mView.hideProgress()
                // A signature error is checked before success, so it goes to the view and neither
                // callback runs.
                if (rsp.isSignError) {
                    mView?.onError1101()
                } else if (rsp.isSuccess) {
                    onSuccess(rsp.respDetail?.orgInfos)
                } else {
                    onFail(rsp.respCode, rsp.respMsg)
                }
            }, {
                mView?.hideProgress()
                it.printStackTrace()
                TLog.d("TAG", "subscribeBy", "-107:通讯过程中异常")
                CrashReport.postCatchedException(it)
                // Transport failures reach onFail with code -107, the same callback that
                // server-side failures use with their own code.
                onFail("-107", "通讯过程中异常")
            }, {
                mView.hideProgress()
            })
            .autoClose(this)
    }

}
