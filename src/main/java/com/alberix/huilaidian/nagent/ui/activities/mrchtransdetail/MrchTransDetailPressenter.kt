/*
 * Fetches one transaction's detail for the view. The progress indicator is shown before the
 * request and hidden on every outcome. The request runs on the IO scheduler and is observed on the
 * Android main thread, so view callbacks touch the UI safely. Success delivers the detail object,
 * while server errors and transport errors both end in onFail.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import com.alberix.huilaidian.nagent.trans.IMrchTransService
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MrchTransDetailPressenter(var mView:MrchTransDetailview) {
    /**
     * Each presenter creates its own service instance.
     */
    var service: IMrchTransService =
            IMrchTransService.newService()
    fun getDetail(mTradeWaterId: String?) {
        mView.showProgress("")
        service
                .getTradeDetail(MrchTransDetailReq().apply {
                    reqBody = MrchTransDetailReqParam().apply {
                        this.tradeWaterId=mTradeWaterId
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView,
                        { t ->
                            mView.hideProgress()
                            // Every transport or parsing throwable becomes code "-107", whatever
                            // its cause.
                            TLog.d("javaClass", "getMrchTransList", "-107:通讯过程中异常")
                            mView.onFail("-107", "通讯过程中异常")
                        }) { rsp ->
                            mView.hideProgress()
                            if (rsp.isSuccess) {
                                // A successful response without a detail still gives the view an
                                // empty object rather than null.
                                mView.getDetailSucess(rsp.respDetail ?: MrchTransDetailRspParam())
                            } else {
                                // Code "1101" triggers onError1101() and then also onFail().
                                if (rsp.respCode == "1101") {
                                    mView.onError1101()
                                }
                                mView.onFail(rsp.respCode, rsp.respMsg)
                                TLog.d("javaClass", "getMrchTransList", "${rsp.respCode}:${rsp.respMsg}")
                            }
                        }
                .autoClose(this)
    }
}
