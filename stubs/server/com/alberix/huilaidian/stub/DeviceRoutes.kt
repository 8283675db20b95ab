// Stand-in routes for devices (part of the stand-in server): each device has an owner (agent code),
// the agent it came from and the merchant it is bound to. Allotting moves devices to a sub-agent,
// calling back returns them, each allot is kept as a record. Seeded from data/devices.json.
package com.alberix.huilaidian.stub

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

fun StubServer.deviceRoutes() {
    val data = data("devices")
    // Devices, agents and allot records are held only in memory after devices.json is read. Every
    // bind, allot, call-back and unbind changes these objects alone and is gone when the server
    // stops.
    val devices = data.getAsJsonArray("devices").map { it.asJsonObject }
    val agents = data.getAsJsonArray("agents").map { it.asJsonObject }
    val allotMax = data.getAsJsonObject("allotMax")
    val records = mutableListOf<JsonObject>()
    // the merchants helper's data, where it is there: devices name its merchants by mrchNo / outMrchNo
    val merchants = try { data("merchants").getAsJsonArray("merchants").map { it.asJsonObject } } catch (e: Exception) { listOf() }
    val recordItems = mutableMapOf<String, List<JsonObject>>()
    fun me(call: StubServer.Call) = call.user?.str("agentCode") ?: ""
    fun mine(call: StubServer.Call, scene: String) =
        devices.filter { it.str("owner") == me(call) && it.str("categoryScene") == scene }
    fun page(call: StubServer.Call, all: List<Any>): Pair<List<Any>, Map<String, String>> {
        val size = call.detail.str("pageSize").toIntOrNull() ?: 15
        val current = call.detail.str("currentPage").toIntOrNull() ?: 1
        return all.drop((current - 1) * size).take(size) to mapOf("currentNum" to "$current",
            "pageSize" to "$size", "totalSize" to "${all.size}", "totalPages" to "${(all.size + size - 1) / size}")
    }
    fun equip(d: JsonObject) = mapOf("equipCsn" to d.str("equipCsn"), "equipSn" to d.str("equipSn"),
        "equipModel" to d.str("equipModel"), "bindStatus" to if (d.str("mrchNo").isEmpty()) "2" else "0",
        "equipStatus" to "0", "categoryScene" to d.get("categoryScene").asInt)

    routes["equip/getAllotConfig"] = { call ->
        val scene = call.detail.str("categoryScene")
        ok(mapOf("categoryScene" to scene, "allotMax" to allotMax.str(scene),
            "unbindTotal" to "${mine(call, scene).count { it.str("mrchNo").isEmpty() }}"))
    }
    // bindStatus "1": waiting to be bound, "2": bound, else all
    routes["equip/getEquipList"] = { call ->
        val key = call.detail.str("keyWord")
        val list = mine(call, call.detail.str("categoryScene")).filter {
            when (call.detail.str("bindStatus")) {
                "1" -> it.str("mrchNo").isEmpty()
                "2" -> it.str("mrchNo").isNotEmpty()
                else -> true
            } && (key.isEmpty() || it.str("equipCsn").contains(key) || it.str("equipModel").contains(key))
        }.map { equip(it) }
        val (rows, pager) = page(call, list)
        ok(mapOf("equipList" to rows, "pager" to pager))
    }
    // the unbound devices from the starting one on, as many as one allot may move
    routes["equip/queryAllotEndEquip"] = { call ->
        val scene = call.detail.str("categoryScene")
        val range = mine(call, scene).filter { it.str("mrchNo").isEmpty() }.sortedBy { it.str("equipCsn") }
            .dropWhile { it.str("equipCsn") != call.detail.str("startEquipCsn") }
            .take(allotMax.str(scene).toIntOrNull() ?: 0)
        ok(mapOf("max" to "${range.size}", "endEquipCsn" to (range.lastOrNull()?.str("equipCsn") ?: ""),
            "equipList" to range.map { mapOf("equipCsn" to it.str("equipCsn"), "equipSn" to it.str("equipSn")) }))
    }
    routes["agent/queryAgentPage"] = { call ->
        val key = call.detail.str("keyword")
        val (rows, pager) = page(call, agents.filter { it.str("parentCode") == me(call) &&
            (key.isEmpty() || it.str("agentName").contains(key) || it.str("agentCode").contains(key)) })
        ok(mapOf("agents" to rows, "pager" to pager))
    }
    // allotType "2" calls devices back to the agent they came from; else they go to receiveAgentCode
    routes["equip/equipAllot"] = routes@{ call ->
        val scene = call.detail.str("categoryScene")
        val csns = call.detail.getAsJsonArray("equipList")?.map { it.asString } ?: listOf()
        val back = call.detail.str("allotType") == "2"
        val receiver = agents.firstOrNull { it.str("agentCode") == call.detail.str("receiveAgentCode") }
        when {
            csns.isEmpty() -> return@routes StubServer.Answer("3001", "请选择设备")
            csns.size > (allotMax.str(scene).toIntOrNull() ?: 0) -> return@routes StubServer.Answer("3002", "单次最多${allotMax.str(scene)}台")
            !back && receiver == null -> return@routes StubServer.Answer("3003", "接收服务商不存在")
        }
        val moved = mine(call, scene).filter { it.str("equipCsn") in csns && it.str("mrchNo").isEmpty() }
        val batchNo = "B%05d".format(records.size + 1)
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        val to = if (back) moved.firstOrNull()?.str("from") ?: "" else receiver!!.str("agentCode")
        recordItems[batchNo] = moved.map { d ->
            JsonObject().apply {
                addProperty("batchNo", batchNo); addProperty("equipCsn", d.str("equipCsn"))
                addProperty("equipSn", d.str("equipSn")); addProperty("equipModel", d.str("equipModel"))
                addProperty("code", me(call)); addProperty("receiveCode", to); addProperty("allotTime", now)
            }.also { d.addProperty("from", me(call)); d.addProperty("owner", to) }
        }
        records.add(0, JsonObject().apply {
            addProperty("batchNo", batchNo); addProperty("categoryScene", scene)
            addProperty("allotType", if (back) "2" else "0"); addProperty("code", me(call))
            addProperty("codeName", call.user?.str("orgName")); addProperty("receiveCode", to)
            addProperty("receiveCodeName", receiver?.str("agentName") ?: to)
            addProperty("outStockNum", "${csns.size}"); addProperty("outStockSuccNum", moved.size)
            addProperty("outStockFailNum", "${csns.size - moved.size}"); addProperty("procesStatus", "2")
            addProperty("operationTime", now); addProperty("createTime", now)
        })
        ok(mapOf("total" to "${moved.size}", "batchNo" to batchNo))
    }
    // allotMode "1": what this agent sent, "0": what it received; allotTime: [from, to] days
    routes["equip/queryAllotRecord"] = { call ->
        val days = call.detail.getAsJsonArray("allotTime")?.map { it.asString }?.filter { it.isNotEmpty() } ?: listOf()
        val out = call.detail.str("allotMode") != "0"
        val list = records.filter {
            it.str("allotType") == call.detail.str("allotType") &&
                (if (out) it.str("code") else it.str("receiveCode")) == me(call) &&
                (days.size < 2 || it.str("operationTime").take(10) in days[0]..days[1])
        }
        val (rows, pager) = page(call, list)
        ok(mapOf("records" to rows, "pager" to pager))
    }
    routes["equip/queryRecordDetailList"] = { call ->
        ok(mapOf("equipList" to (recordItems[call.detail.str("batchNo")] ?: listOf())))
    }
    // a scanned device code: the merchant the device is bound to
    routes["equip/queryDevBindingMer"] = { call ->
        val d = devices.firstOrNull { it.str("equipCsn") == call.detail.str("equipUrl") }
        when {
            d == null -> StubServer.Answer("3004", "设备不存在")
            d.str("mrchNo").isEmpty() -> StubServer.Answer("3005", "设备未绑定商户")
            else -> ok(mapOf("mrchNo" to d.str("mrchNo"), "mrchName" to d.str("mrchName"), "outMrchNo" to d.str("outMrchNo"),
                "firstReportTime" to merchants.firstOrNull { it.str("mrchNo") == d.str("mrchNo") }?.str("firstReportTime")))
        }
    }
    // a merchant's devices (by outMrchNo): bind a scanned one, list, detail, unbind; an external one
    // (cloud printer or speaker) is related to the merchant's pay devices (relatedTo: its trmNo)
    val names = listOf("POS", "码牌", "云打印机", "云音箱")
    val external = setOf("2", "3")
    fun bound(call: StubServer.Call) = devices.filter { it.str("owner") == me(call) && it.str("outMrchNo") == call.detail.str("mercId") }
    fun dev(d: JsonObject) = mapOf("eqmName" to names[d.get("categoryScene").asInt], "deviceCsn" to d.str("equipCsn"),
        "trmNo" to "T" + d.str("equipCsn").takeLast(8))
    routes["device/deviceActivate"] = routes@{ call ->
        val d = devices.firstOrNull { it.str("equipCsn") == call.detail.str("deviceCode") && it.str("owner") == me(call) }
            ?: return@routes StubServer.Answer("3004", "设备不存在")
        if (d.str("mrchNo").isNotEmpty()) return@routes StubServer.Answer("3006", "设备已绑定商户")
        val m = merchants.firstOrNull { it.str("outMrchNo") == call.detail.str("mercId") }
        d.addProperty("outMrchNo", call.detail.str("mercId"))
        d.addProperty("mrchNo", m?.str("mrchNo") ?: call.detail.str("mercId"))
        d.addProperty("mrchName", m?.str("mrchName") ?: "")
        d.addProperty("activationTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
        ok(dev(d) + mapOf("mercId" to call.detail.str("mercId"), "eqmType" to d.str("categoryScene"),
            "relateFlag" to if (d.str("categoryScene") in external) "1" else "0"))
    }
    routes["device/queryMrchEquips"] = { call ->
        ok(mapOf("mercId" to call.detail.str("mercId"), "eqmList" to bound(call).groupBy { it.str("categoryScene") }.map { (type, list) ->
            mapOf("eqmType" to type, "eqmName" to names[type.toInt()], "activationEqm" to "${list.size}",
                "totalEqm" to "${list.size}", "activationEqmList" to list.map { dev(it) })
        }))
    }
    routes["device/queryMrchEquipDetail"] = { call ->
        bound(call).firstOrNull { dev(it)["trmNo"] == call.detail.str("trmNo") }?.let { d ->
            ok(mapOf("prodName" to d.str("equipModel"), "deviceType" to names[d.get("categoryScene").asInt],
                "deviceCsn" to d.str("equipCsn"), "activationTime" to d.str("activationTime"),
                "relateFlag" to if (d.str("categoryScene") in external) "1" else "0",
                "relateDevices" to bound(call).filter { it.str("relatedTo") == call.detail.str("trmNo") }.map {
                    mapOf("relateProdName" to it.str("equipModel"), "relateDeviceType" to names[it.get("categoryScene").asInt],
                        "relateDeviceCsn" to it.str("equipCsn"))
                }))
        } ?: StubServer.Answer("3004", "设备不存在")
    }
    // the merchant's pay devices that no external device is related to yet
    routes["device/queryPayDeviceWithoutBindOutDevice"] = { call ->
        ok(mapOf("deviceList" to bound(call).filter { it.str("categoryScene") !in external && it.str("relatedTo").isEmpty() }.map { dev(it) }))
    }
    routes["device/outDeviceRelateToPayDevice"] = routes@{ call ->
        val out = call.detail.str("outDeviceTrmNo")
        if (bound(call).none { dev(it)["trmNo"] == out }) return@routes StubServer.Answer("3004", "设备不存在")
        val trmNos = call.detail.getAsJsonArray("payDeviceList")?.map { it.asJsonObject.str("payDeviceTrmNo") } ?: listOf()
        val pay = bound(call).filter { dev(it)["trmNo"] in trmNos && it.str("categoryScene") !in external }
        if (pay.isEmpty()) return@routes StubServer.Answer("3007", "请选择支付设备")
        pay.forEach { it.addProperty("relatedTo", out) }
        ok(mapOf("mercId" to call.detail.str("mercId"), "outDeviceTrmNo" to out))
    }
    routes["device/unBindDevice"] = { call ->
        bound(call).firstOrNull { dev(it)["trmNo"] == call.detail.str("trmNo") }?.let { d ->
            listOf("outMrchNo", "mrchNo", "mrchName", "relatedTo").forEach { d.addProperty(it, "") }
            devices.filter { it.str("relatedTo") == call.detail.str("trmNo") }.forEach { it.addProperty("relatedTo", "") }
            ok()
        } ?: StubServer.Answer("3004", "设备不存在")
    }
    // device management: counts per kind, one device's detail
    routes["v2/equip/equipSummary"] = { call ->
        ok((0..3).map { scene ->
            val list = mine(call, "$scene")
            mapOf("categoryScene" to scene, "categorySceneName" to names[scene], "total" to "${list.size}",
                "bind" to "${list.count { it.str("mrchNo").isNotEmpty() }}", "unBind" to "${list.count { it.str("mrchNo").isEmpty() }}")
        })
    }
    routes["v2/equip/equipDetail"] = { call ->
        mine(call, call.detail.str("categoryScene")).firstOrNull { it.str("equipCsn") == call.detail.str("equipCsn") }?.let { d ->
            ok(equip(d) + mapOf("categoryName" to names[d.get("categoryScene").asInt], "storeName" to d.str("mrchName"),
                "bindTime" to d.str("activationTime")))
        } ?: StubServer.Answer("3004", "设备不存在")
    }
}
