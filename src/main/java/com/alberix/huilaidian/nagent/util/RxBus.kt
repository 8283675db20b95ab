/*
 * Keeps one BehaviorSubject per string key and lets callers subscribe to it for a single event
 * type. Subscriptions are filed by key so that dispose can cancel them together, but the subject
 * itself stays, so a later subscriber still receives its last value. Activity, Fragment and
 * plain-class keys are class names, so every instance of one class shares a bus.
 */
package com.alberix.huilaidian.nagent.util

import android.app.Activity
import androidx.fragment.app.Fragment
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

object RxBus {

    private val instances = mutableMapOf<String, Subject<Any>>()
    private val busKeyList = mutableMapOf<String, ArrayList<Disposable>>()

    /**
     * 创建一个默认的Bus
     */
    fun instance(key: String = "default") = instances[key] ?: BehaviorSubject.create<Any>().apply {
        // The subject is stored so that later calls with this key reuse it.
        instances[key] = this
    }

    /**
     * 创建一个Activity用的Bus
     */
    fun instance(activity: Activity) = instance(getKey(activity))

    /**
     * 创建一个Fragment用的Bus
     */
    fun instance(fragment: Fragment) = instance(getKey(fragment))

    /**
     * 获取默认的Bus并指定接收类型
     */
    fun <T> subscribe(
        key: String = "default",
        clazz: Class<T>,
        block: (T) -> Unit
    ): Disposable {
        // ofType drops items that are not instances of clazz, and because the subject replays its
        // latest item, block may run at once.
        val disposable = toObservable(key, clazz).subscribe {
            block(it)
        }
        (busKeyList[key] ?: arrayListOf()).apply {
            add(disposable)
            // The list is put back every time because a newly created one is not yet in the map.
            busKeyList[key] = this
        }
        return disposable
    }

    /**
     * 获取Activity的Bus并指定接收类型
     */
    fun <T> subscribe(activity: Activity, clazz: Class<T>, block: (T) -> Unit) =
        subscribe(getKey(activity), clazz, block)

    /**
     * 按照一个普通类作为标识来获取Bus
     */
    fun <T, Key> subscribe(keyClazz: Class<Key>, clazz: Class<T>, block: (T) -> Unit) =
        subscribe(keyClazz.name, clazz, block)

    /**
     * 获取Fragment的Bus并指定接收类型
     */
    fun <T, F : Fragment> subscribe(fragment: F, clazz: Class<T>, block: (T) -> Unit) =
        subscribe(getKey(fragment), clazz, block)

    /**
     * 销毁Activity的Bus
     */
    fun disposeActivityBus(activity: Activity) = dispose(getKey(activity))

    /**
     * 注销默认的Bus
     */
    fun dispose(key: String = "default") {
        // An unknown key disposes nothing; the list leaves its map on disposal, the subject stays
        // in its map.
        busKeyList.remove(key).let {
            it ?: arrayListOf()
        }.forEach {
            if (it.isDisposed.not()) {
                it.dispose()
            }
        }
    }

    /**
     * Keys equal Class.name, so subscribe(SomeActivity::class.java, ...) reaches the same bus as
     * subscribe(activity, ...).
     */
    private fun getKey(activity: Activity) = activity.javaClass.name

    private fun getKey(fragment: Fragment) = fragment.javaClass.name

    private fun <T> toObservable(key: String = "default", clazz: Class<T>): Observable<T> = instance(key).ofType(clazz)

}
