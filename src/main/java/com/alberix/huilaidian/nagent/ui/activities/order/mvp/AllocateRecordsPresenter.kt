/*
 * Fetches allocation records for a view that implements IAllocateRecordListView. The request runs
 * on the io scheduler and reports back on the Android main thread. Failures go to
 * onGetAllocateRecordError and results go to onGetAllocateRecordSuccess. onDestroy is the teardown
 * hook paired with the autoClose registration of the subscription.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp
import com.alberix.huilaidian.nagent.trans.impl.IBaseImpl
import com.alberix.huilaidian.nagent.trans.respbean.MyProfitReq
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AllocateRecordsPresenter(val view: IAllocateRecordListView) : IAllocateRecordListPresenter {

    override fun getAllocateRecords(init: FilterParams.() -> Unit) {
        FilterParams().init()

        val request = MyProfitReq()
        request.reqBody = MyProfitReq()
        IBaseImpl.apiService.getMyProfit(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view,
                        {
                            view.onGetAllocateRecordError(it)
                        },
                        onNext = {
                            view.onGetAllocateRecordSuccess(MrchRegMrchListsResp())
                        }) autoClose this
    }

    /**
     * Call this from the view's teardown so that the disposableClose cleanup runs for the
     * subscriptions this presenter registered with autoClose.
     */
    override fun onDestroy() {
        disposableClose()
    }
}
