package com.alberix.huilaidian.nagent.ta

import cn.thinkingdata.android.ThinkingAnalyticsSDK
import org.json.JSONObject

/**
 * 埋点实例，由 NagentApp 启动时创建
 */
@get:JvmName("taInstance")
@set:JvmName("setTaInstance")
var TAInstance: ThinkingAnalyticsSDK? = null

fun getTAInstance(): ThinkingAnalyticsSDK? = TAInstance

enum class TAUserOperationType {
    SET
}

/** 设置用户属性 */
fun ThinkingAnalyticsSDK.userOperate(type: TAUserOperationType, block: JSONObject.() -> Unit) {
    val properties = JSONObject().apply(block)
    when (type) {
        TAUserOperationType.SET -> user_set(properties)
    }
}

/** 日志事件，level 1..4 为 info、debug、warn、error */
fun ThinkingAnalyticsSDK.logEvent(level: Int, tag: String, log: String) {
    track("appLog", JSONObject().put("level", level).put("tag", tag).put("log", log))
}

fun trackEvent(eventName: String, properties: JSONObject) {
    TAInstance?.track(eventName, properties)
}
