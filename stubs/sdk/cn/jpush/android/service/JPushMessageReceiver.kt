// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush), which no registry serves: only the members the
// app calls, written from its callers.
package cn.jpush.android.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage

/**
 * Base of the app's push receiver. The push events reach it as broadcasts of [ACTION] within the
 * app's package (declare the subclass in the manifest with that action); the static deliver
 * functions send them, standing in for the push service.
 */
abstract class JPushMessageReceiver : BroadcastReceiver() {

    /**
     * Only these five callbacks exist here; JPush's receiver also reports tag, alias and command
     * results through further callbacks.
     */
    open fun onRegister(context: Context?, registrationID: String?) {}

    open fun onConnected(context: Context?, isConnect: Boolean) {}

    open fun onMessage(context: Context, message: CustomMessage?) {}

    open fun onNotifyMessageArrived(context: Context, message: NotificationMessage?) {}

    open fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {}

    final override fun onReceive(context: Context, intent: Intent) {
        when (intent.getStringExtra(EXTRA_EVENT)) {
            EVENT_REGISTER -> onRegister(context, intent.getStringExtra(EXTRA_VALUE))
            EVENT_CONNECTED -> onConnected(context, intent.getBooleanExtra(EXTRA_VALUE, false))
            EVENT_MESSAGE -> onMessage(context, intent.getSerializableExtra(EXTRA_VALUE) as? CustomMessage)
            EVENT_NOTIFICATION_ARRIVED ->
                onNotifyMessageArrived(context, intent.getSerializableExtra(EXTRA_VALUE) as? NotificationMessage)
            EVENT_NOTIFICATION_OPENED ->
                onNotifyMessageOpened(context, intent.getSerializableExtra(EXTRA_VALUE) as? NotificationMessage)
        }
    }

    companion object {
        const val ACTION = "cn.jpush.android.intent.RECEIVE_MESSAGE"
        private const val EXTRA_EVENT = "cn.jpush.android.EVENT"
        private const val EXTRA_VALUE = "cn.jpush.android.VALUE"
        private const val EVENT_REGISTER = "register"
        private const val EVENT_CONNECTED = "connected"
        private const val EVENT_MESSAGE = "message"
        private const val EVENT_NOTIFICATION_ARRIVED = "notification_arrived"
        private const val EVENT_NOTIFICATION_OPENED = "notification_opened"

        @JvmStatic
        fun deliverRegister(context: Context, registrationID: String?) =
            send(context, Intent(ACTION).putExtra(EXTRA_EVENT, EVENT_REGISTER).putExtra(EXTRA_VALUE, registrationID))

        @JvmStatic
        fun deliverConnected(context: Context, isConnect: Boolean) =
            send(context, Intent(ACTION).putExtra(EXTRA_EVENT, EVENT_CONNECTED).putExtra(EXTRA_VALUE, isConnect))

        @JvmStatic
        fun deliverMessage(context: Context, message: CustomMessage) =
            send(context, Intent(ACTION).putExtra(EXTRA_EVENT, EVENT_MESSAGE).putExtra(EXTRA_VALUE, message))

        @JvmStatic
        fun deliverNotificationArrived(context: Context, message: NotificationMessage) =
            send(context, Intent(ACTION).putExtra(EXTRA_EVENT, EVENT_NOTIFICATION_ARRIVED).putExtra(EXTRA_VALUE, message))

        @JvmStatic
        fun deliverNotificationOpened(context: Context, message: NotificationMessage) =
            send(context, Intent(ACTION).putExtra(EXTRA_EVENT, EVENT_NOTIFICATION_OPENED).putExtra(EXTRA_VALUE, message))

        private fun send(context: Context, intent: Intent) {
            context.sendBroadcast(intent.setPackage(context.packageName))
        }
    }
}
