/*
 * Drives the app's JPush handling through JPushMessageReceiver's deliver helpers and checks three
 * kinds of side effect. These are the registration id, which is stored per phone and sent to the
 * server; the local broadcasts for message-center notifications; and the tracking events recorded
 * in TAInstance. Local broadcasts are delivered through the main looper, so those tests idle it
 * before reading what the receiver heard. Work that involves the server is awaited with waitFor.
 */
package com.alberix.huilaidian.nagent.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.AppTest
import com.alberix.huilaidian.nagent.jpush.ForegroundNotificationClickReceiver
import com.alberix.huilaidian.nagent.ta.TAInstance
import com.alberix.huilaidian.nagent.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun registrationIdIsSentToServerAndKeptForThePhone() {
        loginToMain()
        JPushMessageReceiver.deliverRegister(app, "1a0018970a8f3b2c")
        // The key is a fixed prefix followed by the logged-in phone, so each phone keeps its own
        // id.
        waitFor { AppConfig.getStringValue("COMMM_JPUSH_REG_ID13800000001") == "1a0018970a8f3b2c" }
        assertTrue("user/modifyRegId" in server.calls)
    }

    @Test
    fun notificationsBroadcastOncePerMessageAndOnlyForMessageCenterTypes() {
        val heard = mutableListOf<String>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) {
                heard.add(intent.action!!)
            }
        }
        LocalBroadcastManager.getInstance(app).registerReceiver(receiver, IntentFilter().apply {
            addAction("com.alberix.huilaidian.nagent.action_refresh_msg_center")
            addAction("com.alberix.huilaidian.nagent.action_to_msg_detail")
        })
        // The same message id arrives twice, yet the expected list holds only one refresh. So a
        // repeated arrival must not broadcast again, and the ACTIVITY_NOTICE arrival must
        // broadcast nothing. Opening the notice gives the detail action.
        val notice = NotificationMessage("m1", """{"type":"BILLING_NOTICE"}""")
        JPushMessageReceiver.deliverNotificationArrived(app, notice)
        JPushMessageReceiver.deliverNotificationArrived(app, notice)
        JPushMessageReceiver.deliverNotificationArrived(app, NotificationMessage("m2", """{"type":"ACTIVITY_NOTICE"}"""))
        JPushMessageReceiver.deliverNotificationOpened(app, notice)
        // Runs the queued local broadcasts so that heard is complete before the assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("com.alberix.huilaidian.nagent.action_refresh_msg_center",
            "com.alberix.huilaidian.nagent.action_to_msg_detail"), heard)
        // every arrival is counted, the repeated one too
        assertEquals(3, TAInstance!!.events.count { it.name == "jpush_notification_received" })
    }

    @Test
    fun customMessageWithoutExtrasIsStillTracked() {
        // Null extras must not stop tracking. The event is found by its message_id property alone.
        JPushMessageReceiver.deliverMessage(app, CustomMessage("c1", null))
        waitFor { TAInstance!!.events.any { it.name == "jpush_message_received" && it.properties?.optString("message_id") == "c1" } }
    }

    @Test
    fun foregroundNotificationClickOpensTheLauncher() {
        // An explicit broadcast limited to the app's own package. The receiver is expected to
        // start MainActivity, which nextStarted then reports.
        app.sendBroadcast(Intent(ForegroundNotificationClickReceiver.ACTION).setPackage(app.packageName))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, nextStarted()?.component?.className)
    }
}
