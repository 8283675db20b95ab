/*
 * Answers every list request with a fixed empty result: after a two-second delay, the view's
 * success callback receives a response carrying a success code and a message.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

/**
 * 测试用：两秒后返回成功但没有商户的列表
 */
class TestEquipMrchRegListPresenter(val view: IEquipMrchRegListView) : IEquipMrchRegListPresenter {
    /**
     * The init block is never called, so filters and paging have no effect on the result.
     */
    override fun getMrchRegMrchLists(init: FilterParams.() -> Unit) {
        Observable.just("").delay(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                view.onGetMrchListsSuccess(MrchRegMrchListsResp().apply {
                    // respCode and respMsg are the only fields set; every other field keeps its
                    // default.
                    respCode = "0000"
                    respMsg = "请求成功"
                })
            }).autoClose(this)
    }

    /**
     * Paired with the autoClose(this) placed on each subscription made in getMrchRegMrchLists.
     */
    override fun onDestroy() {
        disposableClose()
    }
}
