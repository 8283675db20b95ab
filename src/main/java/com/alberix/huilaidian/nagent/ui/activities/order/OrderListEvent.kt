/*
 * Carries a "refresh the order list" signal from any screen to a single listener on the main
 * thread. Only one callback can be registered until unSubscribe releases it, and signals sent
 * while nobody is subscribed are dropped.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object OrderListEvent {
    private var disposable: Disposable? = null
    private val updateListEvent = PublishSubject.create<Boolean>()

    fun subscribe(onNext: () -> Unit) : Boolean {
        // Refuses a second registration while the current subscription is live; a null or already
        // disposed one allows a new subscribe.
        if (disposable?.isDisposed != null && disposable?.isDisposed == false) {
            // 已经订阅了，不能再订阅
            return false
        }
        disposable = updateListEvent
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {onNext()}
        return true
    }

    fun unSubscribe() {
        if (disposable?.isDisposed != null && disposable?.isDisposed == false) {
            disposable?.dispose()
            disposable = null
        }
    }

    fun updateList() {
        updateListEvent.onNext(true)
    }
}
