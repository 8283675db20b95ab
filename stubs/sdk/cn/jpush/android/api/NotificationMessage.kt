// Stand-in for the JPush Android SDK (cn.jiguang.sdk:jpush), which no registry serves: only the members the
// app calls, written from its callers.
package cn.jpush.android.api

import java.io.Serializable

/** A notification that was shown in the status bar. */
class NotificationMessage @JvmOverloads constructor(
    var msgId: String? = null,
    /** JSON text of the notification's extra fields. */
    var notificationExtras: String? = null
) : Serializable {
    /**
     * JPush's also carries notificationTitle and notificationContent; this one doesn't.
     */
    override fun toString() = "NotificationMessage{msgId='$msgId', notificationExtras='$notificationExtras'}"
}
