/*
 * Wraps the uikit ToastUtils under the same name, giving text and image toasts from a string or a
 * string resource ID, a cancel call and an init that hands over a Context.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context

object ToastUtils {
    fun toast(message: String) {
        net.welvenia.android.uikit.ToastUtils.show(message, 1)
    }

    fun showImgToast(toastContent: String, imageResId: Int, onFinished:()->Unit={}) {
        net.welvenia.android.uikit.ToastUtils.show(imageResId, toastContent, 1, onFinished)
    }

    fun toast(id:Int) {
        net.welvenia.android.uikit.ToastUtils.show(textResId = id, duration = 1)
    }

    /**
     * Only this overload lets the caller choose the duration; every other toast passes 1.
     */
    fun toast(id: Int,duration:Int) {
        net.welvenia.android.uikit.ToastUtils.show(textResId = id, duration = duration)
    }

    fun showImgToast(toastContentResID: Int, imageResId: Int, onFinished:()->Unit={}) {
        net.welvenia.android.uikit.ToastUtils.show(imageResId, toastContentResID, 1, onFinished)
    }

    fun cancel() {
        net.welvenia.android.uikit.ToastUtils.cancel()
    }

    fun init(ctx: Context) {
        net.welvenia.android.uikit.ToastUtils.init(ctx)
    }
}
