/*
 * Handles JPush callbacks by logging connection and registration, tracking received messages as
 * analytics events, and turning notification arrivals and opens into local broadcasts. A
 * process-wide LRU cache keyed by message id plus callback name drops repeats within each
 * callback. Tracking runs before that check, so repeats are still counted. Arrival extras are
 * parsed into MessageExtras, and only the message-center, billing and appeal types send the
 * refresh broadcast. A non-empty registration id goes to JpushImpl on the UI thread.
 */
package com.alberix.huilaidian.nagent.jpush

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.LruCache
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.elvishew.xlog.XLog
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.ta.trackEvent
import com.alberix.huilaidian.nagent.trans.impl.JpushImpl
import org.jetbrains.anko.runOnUiThread
import org.json.JSONObject

class JPushReceiver : JPushMessageReceiver() {
    companion object {
        /** 渠道id */
        const val JPUSH_CHANNEL_ID = "JPush_HD"

        /** 缓存已接收消息，用于去重复 */
        private val MSG_CACHE = LruCache<String, Boolean>(60)
    }

    /** 过滤重复消息 */
    private fun duplicateMsg(fromMethod: String, msgId: String): Boolean {
        // For example, id "123" from onMessage gives the key "123onMessage". A missing id becomes
        // "", so every id-less message after the first in a callback counts as a duplicate.
        if (MSG_CACHE["${msgId}${fromMethod}"] == true) {
            XLog.w("JPushReceiver.${fromMethod} 接收消息重复 message_id = $msgId")
            return true
        }

        // With capacity 60, an id pushed out by 60 newer keys is accepted again.
        MSG_CACHE.put("${msgId}${fromMethod}", true)
        return false
    }

    override fun onConnected(context: Context?, isConnect: Boolean) {
        super.onConnected(context, isConnect)
        XLog.i("JPushReceiver.onConnected context = [${context}], isConnect = [${isConnect}]")

        if (isConnect) trackEvent("jpush_service_connected")
        else trackEvent("jpush_service_disconnected")
    }

    override fun onMessage(context: Context, message: CustomMessage?) {
        super.onMessage(context, message)
        XLog.i("JPushReceiver.onMessage $message")

        // A null or malformed extra yields an empty type; tracking still runs.
        val type = runCatching { JSONObject(message?.extra).optString("type") }.getOrDefault("")

        val messageId = message?.messageId ?: ""
        trackEvent("jpush_message_received") {
            putOpt("message_id", messageId)
            put("message_type", type)
        }

        // The event above is sent before this check, so duplicates are still tracked.
        if (duplicateMsg("onMessage", messageId)) return
    }

    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        val msgId = message?.msgId ?: ""
        XLog.i("JPushReceiver.onNotifyMessageArrived $message")

        trackEvent("jpush_notification_received") {
            // putOpt leaves message_id out when msgId is null, while the dedupe check below uses
            // "".
            putOpt("message_id", message?.msgId)
        }

        if (duplicateMsg("onNotifyMessageArrived", msgId)) return

        val notificationExtras = message?.notificationExtras
        if (notificationExtras.isNullOrEmpty()) return

        // Gson matches JSON fields to MessageExtras by name; only type is used here.
        val extras = Gson().fromJson(notificationExtras, MessageExtras::class.java)
        val broadcastManager = LocalBroadcastManager.getInstance(context)

        // Other or null type codes send nothing.
        when (extras.type) {
            MessageType.MESSAGE_CENTER_NOTICE.code,
            MessageType.BILLING_NOTICE.code,
            MessageType.APPEAL_NOTICE.code -> {
                XLog.i("收到通知栏消息 --- 消息中心，首页、消息中心首页刷新")
                val intent = Intent("com.alberix.huilaidian.nagent.action_refresh_msg_center")
                broadcastManager.sendBroadcast(intent)
            }
        }
    }

    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        super.onNotifyMessageOpened(context, message)
        if (context == null) return

        XLog.d("JPushReceiver.onNotifyMessageOpened $message")
        // The broadcast carries no extras, so listeners learn only that a notification was opened.
        val intent = Intent("com.alberix.huilaidian.nagent.action_to_msg_detail")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    @SuppressLint("CheckResult")
    override fun onRegister(context: Context?, registrationID: String?) {
        super.onRegister(context, registrationID)
        if (registrationID.isNullOrEmpty()) {
            XLog.w("应用未成功注册到JPush服务器")
            return
        }

        XLog.i("成功注册到JPUSH服务器 registrationID == $registrationID")
        // With a null context the id is only logged and never sent.
        context?.runOnUiThread {
            JpushImpl().modifyRegid(registrationID)
        }
    }
}
