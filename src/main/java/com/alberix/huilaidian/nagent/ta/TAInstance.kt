/*
 * Wraps a single process-wide ThinkingAnalyticsSDK in helpers that build JSONObject properties and
 * send events or user properties. The top-level functions read the shared TAInstance and do
 * nothing while it is null; the extension functions act on an explicit instance.
 */
package com.alberix.huilaidian.nagent.ta

import cn.thinkingdata.android.ThinkingAnalyticsSDK
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import org.json.JSONArray
import org.json.JSONObject

/**
 * 埋点实例，由 NagentApp 启动时创建
 */
@get:JvmName("taInstance")
@set:JvmName("setTaInstance")
var TAInstance: ThinkingAnalyticsSDK? = null

/**
 * Returns the same value as the taInstance() getter, under a second name.
 */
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

/** 事件上报，属性在 properties 中填写 */
fun ThinkingAnalyticsSDK.trackEvent(eventName: String, properties: JSONObject.() -> Unit = {}) {
    track(eventName, JSONObject().apply(properties))
}

/**
 * JvmName is required because this function and the extension trackEvent above would otherwise
 * compile to the same static signature (ThinkingAnalyticsSDK, String, Function1).
 */
@JvmName("trackEventOf")
fun trackEvent(ta: ThinkingAnalyticsSDK, eventName: String, properties: JSONObject.() -> Unit = {}) {
    ta.trackEvent(eventName, properties)
}

fun trackEvent(eventName: String, properties: JSONObject.() -> Unit = {}) {
    TAInstance?.trackEvent(eventName, properties)
}

/** 设备下单：每个下单数量不为 0 的型号上报一次 orderEquip */
fun ThinkingAnalyticsSDK.trackOrderEvent(equipInfos: List<EquipBean>?, merchantId: String?, orderType: String, orderNo: String?) {
    // A null equipNum counts as 0 and is skipped. Example: models with equipNum 2, 0 and null
    // produce a single event, for the first model; a null list sends nothing.
    equipInfos?.forEach {
        if ((it.equipNum ?: 0) >= 1) {
            this.trackEvent("orderEquip") {
                // JSONObject.put with a null value removes the key, so a null merchantId or
                // orderNo leaves that field out instead of sending null.
                put("merchant_id", merchantId)
                put("order_no", orderNo)
                put("order_type", orderType)
                put("equip_num", it.equipNum) // 设备数量
                put("equip_type", it.modelName) // 设备型号
            }
        }
    }
}

/** 商户信息校验（三要素、营业执照）结果 */
fun ThinkingAnalyticsSDK.trackVerifyMeiInfo(verifyMeiInfoBean: VerifyMeiInfoBean) {
    this.trackEvent("verifyMerInfo") {
        put("mer_info_type", verifyMeiInfoBean.merInfoType)
        // JSONArray copies the list as it stands now, so later changes to verifyResult do not
        // alter the event already built.
        put("verify_result", JSONArray(verifyMeiInfoBean.verifyResult))
        put("action_result", verifyMeiInfoBean.actionResult)
        put("fail_reason", verifyMeiInfoBean.failReason)
    }
}
