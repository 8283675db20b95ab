/*
 * Acts as an app-wide channel for asking the merchant list to refresh. Any screen calls updateList
 * to push an update-type code into a BehaviorSubject. At most one subscriber, registered through
 * subscribe, receives those codes on the Android main thread. Because the subject keeps its latest
 * value, a new subscriber at once gets the last code sent.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * des: 发送消息，用于其他界面通知更新商户列表
 */
object MerchantDataEvent {
    const val UPDATE_DEFAULT = 0
    const val UPDATE_TODAY_ALL = 1//更新今日全部交易
    const val UPDATE_TODAY_SUCC = 2//更新今日成功交易
    const val UPDATE_MONTH_ALL = 3//更新月交易

    private val updateListEvent = BehaviorSubject.create<Int>()
    private var disposable: Disposable? = null

    /**
     * 订阅消息(订阅后请记得取消)
     */
    fun subscribe(onNext: ((Int) -> Unit)): Boolean {
        // A live subscription blocks a second one, which gets false; a disposed one is replaced.
        if (disposable == null || disposable!!.isDisposed) {
            disposable = updateListEvent
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onNext.invoke(it)
                }
            return true
        } else {
            return false
        }
    }

    /**
     * 取消消息
     */
    fun unSubscribe() {
        if (disposable == null || !disposable!!.isDisposed) {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * 发送消息来请求更新数据
     */
    fun updateList(updateType: Int = UPDATE_DEFAULT) {
        updateListEvent.onNext(updateType)
    }


}
