/*
 * Carries device-data refresh requests as integer codes through one BehaviorSubject. A screen
 * registers a callback with subscribe, which is delivered on the Android main thread, and releases
 * it with unSubscribe. updateData pushes a detail or list code to that callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

object DataEvent {

    const val UPDATE_DEV_DETAIL = 0

    const val UPDATE_DEV_LIST = 1

    private var disposable: Disposable? = null

    /**
     * 使用方法
     * updateDataEvent.subscribe {
     *
     * }.let {
     * compositeDisposable.add(it)
     * }
     */
    private val updateDataEvent = BehaviorSubject.create<Int>()

    /**
     * Holds one subscription at a time: it registers and returns true only when none exists or the
     * last was disposed, else returns false and keeps the old callback. Being a BehaviorSubject, a
     * new callback first gets the most recent code sent earlier.
     */
    fun subscribe(onNext: (Int) -> Unit): Boolean {
        return if (disposable == null || disposable == null || disposable!!.isDisposed) {
            disposable = updateDataEvent.observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onNext(it)
                }
            true
        } else {
            false
        }
    }

    fun unSubscribe() {
        if (disposable == null || !disposable!!.isDisposed) {
            disposable?.dispose()
            disposable = null
        }
    }

    fun updateData(updateType: Int = UPDATE_DEV_DETAIL) {
        updateDataEvent.onNext(updateType)
    }
}
