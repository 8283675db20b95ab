/*
 * Opens the app's own launch activity when a notification shown while the app is in the foreground
 * is clicked.
 */
package com.alberix.huilaidian.nagent.jpush

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * APP处于前台时，通知栏中通知被点击接收器
 * */
class ForegroundNotificationClickReceiver : BroadcastReceiver() {
    companion object {
        const val ACTION = "com.alberix.huilaidian.nagent.foreground_notification"
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context?.apply {
            val requestIntent = packageManager.getLaunchIntentForPackage("com.alberix.huilaidian.nagent")?.apply {
                // NEW_TASK is required when starting an activity from a receiver's non-activity
                // context, and RESET_TASK_IF_NEEDED brings the existing task forward.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            }

            startActivity(requestIntent)
        }
    }
}
