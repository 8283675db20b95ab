// Stand-in for the analytics SDK (ThinkingData), which no registry serves: only the members that
// the app calls. It sends nothing anywhere; it records the events and user properties in memory.
package cn.thinkingdata.android

import android.content.Context
import org.json.JSONObject
import java.util.UUID

class ThinkingAnalyticsSDK(context: Context) {
    class Event(val name: String, val properties: JSONObject?)

    val events = mutableListOf<Event>()
    val userProperties = JSONObject()
    var distinctId: String = UUID.randomUUID().toString()
        private set
    var loginId: String? = null
        private set
    /**
     * A new random id is made for each instance, whereas ThinkingData keeps the device id across
     * app starts.
     */
    private val deviceId = context.packageName + "-" + UUID.randomUUID()

    fun getDeviceId(): String = deviceId

    fun login(loginId: String?) {
        this.loginId = loginId
    }

    fun user_set(properties: JSONObject) {
        properties.keys().forEach { userProperties.put(it, properties.get(it)) }
    }

    fun track(eventName: String, properties: JSONObject? = null) {
        synchronized(events) { events.add(Event(eventName, properties)) }
    }
}
