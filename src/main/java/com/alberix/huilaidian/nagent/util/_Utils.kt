/*
 * Copies text to the clipboard with a toast, parses nullable strings to doubles, formats doubles
 * to fixed decimals, and runs a once-per-second countdown coroutine.
 */
package com.alberix.huilaidian.nagent.util

import android.content.ClipboardManager
import android.content.Context

import androidx.fragment.app.Fragment

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

fun Fragment.copyMessage(msg: String?) = requireContext().addCopyMessageListener(msg)

fun Context.addCopyMessageListener(msg: String?) {
    val clipboardManager = (this.getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
    // A null message is copied as an empty string.
    val clipData = StringBuffer().append(msg ?: "").toString()
    clipboardManager.text = clipData
    ToastUtils.toast("复制成功")
}

val String?.double get() = if(this.isNullOrEmpty()) 0.0 else this.toDouble()

/**
 * With the default of 3, 2.5 formats as "2.500".
 */
fun Double.doubleToString(decimalNum: Int = 3): String {
    val format = "%.${decimalNum}f"
    return String.format(format, this)
}

//倒计时函数
fun CoroutineScope.timeDown(count:Int =60, processListener: (Int)->Unit, finishedListener: () -> Unit) {
    this.launch {
        var initial = count
        // A count of 60 reports 60 down to 1, one second apart, then finishes; a count of zero or
        // less finishes at once.
        while (initial > 0) {
            TLog.d("TAG","timeDown", "倒计时次数$initial")
            processListener(initial)
            delay(1000)
            initial--
        }
        finishedListener?.let{it()}
    }
}
