/*
 * Sends JSON results from native code back to a uni mini-program through one stored callback.
 * Failures carry a caller-supplied code and message, and successes carry code "0000" plus fields
 * from the caller. uniCallback must be assigned before any send.
 */
package com.alberix.huilaidian.nagent.uni.module

import com.elvishew.xlog.XLog
import io.dcloud.feature.sdk.DCUniMPSDK
import io.dcloud.feature.unimp.DCUniMPJSCallback
import com.alibaba.fastjson.JSONObject
import kotlin.properties.Delegates

/**
 * A top-level extension property has one backing field, so every DCUniMPSDK receiver shares this
 * callback. Reading it before assignment throws IllegalStateException.
 */
var DCUniMPSDK.uniCallback: DCUniMPJSCallback by Delegates.notNull()

/**
 * 回调失败数据
 */
fun DCUniMPSDK.uniBackFailure(code: String, msg: String) {
    // There is no try/catch here, so an unset callback or an exception thrown by it reaches the
    // caller.
    val jsonObject = JSONObject()
    jsonObject["code"] = code
    jsonObject["msg"] = msg
    this.uniCallback.invoke(jsonObject.toString())
}

/**
 * 回调成功数据
 */
fun DCUniMPSDK.uniBackSuccess(jsonObject: JSONObject) {
    // This overwrites any "code" already present and changes the caller's object in place.
    jsonObject["code"] = "0000"

    try {
        this.uniCallback.invoke(jsonObject.toString())
    } catch (e: Exception) {
        XLog.w(e)
    }
}

/**
 * 回调成功数据，由 args 填充返回内容
 */
fun DCUniMPSDK.uniBackSuccess(args: JSONObject.() -> Unit = {}) {
    val jsonObject = JSONObject()
    jsonObject["code"] = "0000"
    // args runs after "code" is set, so it can replace "0000" with another value.
    jsonObject.args()
    XLog.i(jsonObject)

    try {
        this.uniCallback.invoke(jsonObject.toString())
    } catch (e: Exception) {
        XLog.w(e)
    }
}

fun DCUniMPSDK.openNativePage(appid: String, jsonObject: Any, callback: DCUniMPJSCallback) {
}
