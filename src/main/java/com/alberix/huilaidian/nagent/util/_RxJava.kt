/*
 * RxJava helpers that set threads, group Disposables by an owner key, and subscribe to PublicRsp
 * streams. autoClose files a subscription under its owner in a global map, and disposableClose on
 * that owner disposes the whole group and drops its entry. The subscribe wrappers split each
 * response three ways: a sign error goes to view.onError1101, success goes to onNext, and other
 * responses are handled differently by each wrapper. Stream errors go by default to the shared
 * onError, which hides progress and reports the failure.
 */
package com.alberix.huilaidian.nagent.util

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.tencent.bugly.crashreport.CrashReport

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Entries stay in the map, holding their key object, until disposableClose is called for that key.
 */
var compositeDisposableMap: MutableMap<Any, CompositeDisposable> = mutableMapOf()

fun <T> Observable<T>.async(): Observable<T> {
    return this.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
}


/**
 * trampoline runs downstream callbacks on the thread that emits, here the IO thread, rather than
 * switching to the main thread.
 */
fun <T> Observable<T>.sync(): Observable<T> {
    return this.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(Schedulers.trampoline())
}

infix fun Disposable.autoClose(any: Any) {
    // The container for a key is created lazily on its first subscription.
    if (compositeDisposableMap[any] == null) {
        compositeDisposableMap[any] = CompositeDisposable()
    }
    compositeDisposableMap[any]?.add(this)
}


fun Any.disposableClose() {
    // For an unknown key the safe-call yields null, so the branch runs and both calls do nothing;
    // an already-disposed group is skipped and keeps its entry.
    if (compositeDisposableMap[this]?.isDisposed != true) {
        compositeDisposableMap[this]?.dispose()
        compositeDisposableMap.remove(this)
    }
}

/**
 * 订阅的扩展方法
 */

fun <T : PublicRsp<*>> Observable<T>.mySubscribeBy(
    view: IBaseView?,
    onError: ((t: Throwable) -> Unit) = { onError(view, it) },
    onComplete: (() -> Unit) = { view?.hideProgress() },
    onNext: (t: T) -> Unit
): Disposable {
    // doOnDispose hides progress if the subscription is cancelled early, while the default
    // onComplete and onError hide it when the stream ends.
    return this.doOnDispose {
        view?.hideProgress()
    }.subscribe(
        {
            // The sign-error check comes first, so such a response never reaches onNext even if it
            // is also flagged successful; other failures are toasted with respMsg or a fixed
            // fallback.
            when {
                it.isSignError() -> {
                    view?.onError1101()
                }
                it.isSuccess -> onNext.invoke(it)
                else -> ToastUtils.toast(it.respMsg ?: "异常错误")
            }
        }, onError, onComplete
    )
}

fun <T : PublicRsp<*>> Observable<T>.noErrorSubscribeBy(
    view: IBaseView?,
    onError: ((t: Throwable) -> Unit) = { onError(view, it) },
    onComplete: (() -> Unit) = { view?.hideProgress() },
    onNext: (t: T) -> Unit
): Disposable {
    return this.doOnDispose {
        view?.hideProgress()
    }.subscribe(
        {
            when {
                it.isSignError() -> {
                    view?.onError1101()
                }
                // Responses that are neither a sign error nor a success are dropped here without
                // any message.
                it.isSuccess -> onNext.invoke(it)
            }
        }, onError, onComplete
    )
}

/**
 * The code -107 and its message are logged and passed to view.onFail after the exception goes to
 * Bugly's CrashReport.
 */
fun onError(
    view: IBaseView?,
    it: Throwable
) {
    view?.hideProgress()
    it.printStackTrace()
    TLog.d("TAG", "subscribeBy", "-107:通讯过程中异常")
    CrashReport.postCatchedException(it)
    view?.onFail("-107", "通讯过程中异常")
}

fun <T : PublicRsp<*>> Observable<T>.showViewSubscribeBy(
    view: IBaseView?,
    onError: ((t: Throwable) -> Unit) = { onError(view, it) },
    onComplete: (() -> Unit) = {  },
    onNext: (t: T) -> Unit,
    onErrorNext: (t: T) -> Unit
): Disposable {
    // This wrapper does not hide progress, since both its dispose hook and its default onComplete
    // are empty; failed responses go to the caller's onErrorNext.
    return this.doOnDispose {
        }.subscribe(
        {
            when {
                it.isSignError() -> {
                    view?.onError1101()
                }
                it.isSuccess -> onNext.invoke(it)
                else -> onErrorNext.invoke(it)
            }
        }, onError, onComplete
    )
}
fun <T : PublicRsp<*>> Observable<T>.subscribeBy(
    view: IBaseView?,
    onError: ((t: Throwable) -> Unit) = { onError(view, it) },
    onComplete: (() -> Unit) = { view?.hideProgress() },
    onNext: (t: T) -> Unit
): Disposable {
    return this.doOnDispose {
        view?.hideProgress() }.subscribe(
        {
            when {
                it.isSignError() -> {
                    view?.onError1101()
                }
                it.isSuccess -> onNext.invoke(it)
                else -> view?.onFail(it.respCode, it.respMsg)
            }
        }, onError, onComplete
    )
}
