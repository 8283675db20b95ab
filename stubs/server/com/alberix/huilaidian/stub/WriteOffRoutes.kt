// Stand-in routes of write-off (核销) and gift exchange codes: a code is looked up, and written off
// once; a used code is refused (its voucher image goes to the file service of IncomeRoutes). Also the
// activity entrance flags, the loss-merchant list and the scan-order-food store registration. State in money.json, kept in memory.
package com.alberix.huilaidian.stub

import com.alberix.huilaidian.stub.StubServer.Answer
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

fun StubServer.writeOffRoutes() {
    val statusNames = mapOf(0 to "已核销", 1 to "未核销", 2 to "已失效")
    fun named(o: JsonObject) = o.deepCopy().apply { addProperty("writeOffStatusName", statusNames[get("writeOffStatus").asInt]) }
    fun wanted(o: JsonObject, call: StubServer.Call) = call.detail.get("writeOffStatus")?.asInt.let { it == null || it == 4 || it == o.get("writeOffStatus").asInt }
    /** Marks [o] used by the caller, or refuses a used or unproven one */
    fun use(o: JsonObject?, call: StubServer.Call): Answer {
        return when {
            o == null -> Answer("4001", "核销码不存在")
            o.get("writeOffStatus").asInt != 1 -> Answer("4002", "该码已${statusNames[o.get("writeOffStatus").asInt]}，不能重复核销")
            (call.detail.getAsJsonArray("voucherPic")?.size() ?: 0) == 0 -> Answer("4003", "请上传核销凭证")
            else -> {
                o.addProperty("writeOffStatus", 0)
                o.addProperty("writeOffPersonnel", call.user?.str("userName"))
                o.addProperty("writeOffDate", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
                o.add("voucherPicList", com.google.gson.JsonArray().apply {
                    call.detail.getAsJsonArray("voucherPic").forEach { add(JsonObject().apply { add("fileCode", it); addProperty("fileName", "凭证"); add("filePath", it) }) }
                })
                ok(msg = "核销成功")
            }
        }
    }
    val writeOffs = { money.getAsJsonArray("writeOffs").map { it.asJsonObject } }
    val exchanges = { money.getAsJsonArray("exchanges").map { it.asJsonObject } }

    routes["writeOff/getWriteOffList"] = { call ->
        val key = call.detail.str("customerNameOrTel")
        val hits = writeOffs().filter { wanted(it, call) && (it.str("customerName").contains(key) || it.str("customerPhone").contains(key)) }
        ok(mapOf("total" to hits.size, "writeOffList" to hits.map(::named)))
    }
    routes["writeOff/getWriteOffDetail"] = { call ->
        writeOffs().firstOrNull { it.str("coinsGetCode") == call.detail.str("coinsGetCode") }?.let { ok(named(it)) } ?: Answer("4001", "核销码不存在")
    }
    routes["writeOff/writeOffSubmit"] = { call -> use(writeOffs().firstOrNull { it.str("coinsGetCode") == call.detail.str("coinsGetCode") }, call) }
    routes["exchangeGood/getExchangeGoodList"] = { call ->
        val hits = exchanges().filter { wanted(it, call) && it.str("exchangeCode").contains(call.detail.str("exchangeCode")) }
        ok(mapOf("total" to hits.size, "exchangeGoodsInfoList" to hits.map(::named)))
    }
    routes["exchangeGood/getExchangeGoodDetail"] = { call ->
        val id = call.detail.str("exchangeId")
        exchanges().firstOrNull { it.str("exchangeId") == id || it.str("exchangeCode") == id }?.let { ok(named(it)) } ?: Answer("4001", "兑换码不存在")
    }
    routes["exchangeGood/exchangeGoodSubmit"] = { call -> use(exchanges().firstOrNull { it.str("exchangeId") == call.detail.str("exchangeId") }, call) }
    routes["activity/getActivityEntrance"] = { _ ->
        ok(mapOf("activityList" to money.getAsJsonArray("activities").map { mapOf("activityType" to it.asString) }))
    }
    routes["mrchReg/queryLossMerchant"] = { call ->
        val key = call.detail.str("keyWord")
        val days = call.detail.getAsJsonArray("lostDaysList")?.map { it.asString.toInt() }?.maxOrNull() ?: 0
        val page = call.detail.str("page").toIntOrNull() ?: 1
        val size = call.detail.str("pageSize").toIntOrNull() ?: 15
        val hits = money.getAsJsonArray("lossMerchants").map { it.asJsonObject }
            .filter { it.get("lostDays").asInt >= days && listOf("storeName", "mrchNo", "storeIdName").any { f -> it.str(f).contains(key) } }
        ok(mapOf("page" to "$page", "pageSize" to "$size", "totalSize" to "${hits.size}", "mrchInfos" to hits.drop((page - 1) * size).take(size)))
    }
    val stores = mutableMapOf<String, JsonObject>()
    routes["valueAdd/scanOrderRegister"] = reg@{ call ->
        if (call.detail.str("mrchNo").isEmpty() || call.detail.str("stoeName").isEmpty()) return@reg Answer("4101", "门店信息不完整")
        stores[call.detail.str("mrchNo")] = call.detail.deepCopy().apply { addProperty("registerStatus", "1"); addProperty("registerMsg", "已注册") }
        ok(mapOf("registerStatus" to "1", "registerMsg" to "已注册"))
    }
    routes["valueAdd/scanOrderRegisterStatus"] = { call ->
        ok(stores[call.detail.str("mrchNo")] ?: mapOf("registerStatus" to "0", "mrchNo" to call.detail.str("mrchNo")))
    }
}
