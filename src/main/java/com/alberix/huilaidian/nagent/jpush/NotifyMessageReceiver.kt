/*
 * Forwards each non-null broadcast Intent to a callback; because it lacks a no-argument
 * constructor, it can only be registered in code.
 */
package com.alberix.huilaidian.nagent.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * 把收到的广播交给 onReceive 处理
 */
class NotifyMessageReceiver(private val onReceive: (Intent) -> Unit) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let(onReceive)
    }
}
