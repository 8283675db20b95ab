// Stand-in routes for device orders (part of the stand-in server): the models on sale with their
// prices, orders placed for a merchant, their payment and receipt. A payment arrives when the
// order's pay page (the payUrl shown as a QR code) is opened, as a payer's scan would. Seeded from
// data/devices.json.
package com.alberix.huilaidian.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

fun StubServer.orderRoutes() {
    val data = data("devices")
    val models = data.getAsJsonArray("equipInfos").map { it.asJsonObject }
    val orders = data.getAsJsonArray("orders").map { it.asJsonObject }.toMutableList()
    // the seeded orders count as placed when the stand-in starts
    val started = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
    orders.forEach { it.addProperty("orderTime", started) }
    fun order(call: StubServer.Call) = orders.firstOrNull { it.str("orderNo") == call.detail.str("orderNo") }
    fun missing() = StubServer.Answer("4001", "订单不存在")
    fun payState(o: JsonObject) = mapOf("orderNo" to o.str("orderNo"), "payNo" to o.str("payNo"),
        "orderAmt" to o.str("orderAmt"), "orderStatus" to o.str("orderStatus"),
        "payResult" to if (o.str("orderStatus") == "02") "支付成功" else "未支付")

    routes["equip/equipInfo"] = { ok(mapOf("equipInfos" to models, "totalSize" to models.size)) }
    // a new order: prices and amount come from the models on sale, never from the request
    routes["equip/orderEquipInfo"] = routes@{ call ->
        val goods = JsonArray()
        var amt = 0.0
        call.detail.getAsJsonArray("goodsInfos")?.map { it.asJsonObject }?.forEach { g ->
            val model = models.firstOrNull { it.str("modelCode") == g.str("modelCode") } ?: return@forEach
            val num = g.str("goodsNum").toIntOrNull() ?: 0
            if (num <= 0) return@forEach
            amt += num * model.str("equipPrice").toDouble()
            goods.add(JsonObject().apply {
                addProperty("modelCode", model.str("modelCode")); addProperty("modelName", model.str("modelName"))
                addProperty("goodsNum", "$num"); addProperty("goodsPrice", model.str("equipPrice"))
            })
        }
        if (goods.size() == 0) return@routes StubServer.Answer("4002", "请选择申领设备")
        val now = Date()
        val o = JsonObject().apply {
            addProperty("orderNo", "O" + SimpleDateFormat("yyyyMMdd").format(now) + "%04d".format(orders.size + 1))
            addProperty("orderName", call.detail.str("orderName")); addProperty("mrchNo", call.detail.str("mrchNo"))
            // the merchant's name and phone, as the list shows and searches them
            merchant(call.detail.str("mrchNo"))?.let { m -> listOf("mrchName", "mrchPhoneNo").forEach { addProperty(it, m.str(it)) } }
            addProperty("owner", call.user?.str("agentCode"))
            listOf("consigneeName", "consigneePhoneNo").forEach { addProperty(it, call.detail.str(it)) }
            addProperty("consigneeAddress", listOf("consigneeProvince", "consigneeCity", "consigneeArea", "consigneeSite")
                .joinToString("") { call.detail.str(it) })
            addProperty("orderAmt", "%.2f".format(amt)); addProperty("orderStatus", "00"); addProperty("goodsStatus", "00")
            addProperty("orderTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
            add("goodsInfos", goods)
        }
        orders.add(0, o)
        ok(mapOf("orderNo" to o.str("orderNo"), "orderStatus" to "00", "goodsStatus" to "00", "orderTime" to o.str("orderTime")))
    }
    // orderTime within [beginTime, endTime] (yyyyMMdd), by merchant name or phone
    routes["equip/orderEquipList"] = { call ->
        val d = call.detail
        val list = orders.filter { o ->
            val day = o.str("orderTime").take(10).replace("-", "")
            o.str("owner") == call.user?.str("agentCode") &&
                (d.str("beginTime").isEmpty() || day >= d.str("beginTime")) &&
                (d.str("endTime").isEmpty() || day <= d.str("endTime")) &&
                o.str("mrchName").contains(d.str("mrchName")) && o.str("mrchPhoneNo").contains(d.str("mrchPhoneNo"))
        }
        val size = d.str("pageSize").toIntOrNull() ?: 10
        val page = d.str("page").toIntOrNull() ?: 1
        ok(mapOf("totalSize" to list.size, "orderInfos" to list.drop((page - 1) * size).take(size)))
    }
    routes["trade/orderInfo"] = { call -> order(call)?.let { ok(it) } ?: missing() }
    routes["v2/equip/orderEquipDetail"] = { call -> order(call)?.let { ok(it) } ?: missing() }
    // receipt confirmed (goodsStatus) or the consignee changed
    routes["equip/orderEquipUpdate"] = routes@{ call ->
        val o = order(call) ?: return@routes missing()
        val goodsStatus = call.detail.str("goodsStatus")
        if (goodsStatus.isNotEmpty()) {
            if (o.str("orderStatus") != "02") return@routes StubServer.Answer("4003", "订单未付款")
            o.addProperty("goodsStatus", goodsStatus)
        }
        listOf("consigneeName", "consigneePhoneNo").filter { call.detail.str(it).isNotEmpty() }
            .forEach { o.addProperty(it, call.detail.str(it)) }
        ok(mapOf("orderNo" to o.str("orderNo"), "orderStatus" to o.str("orderStatus"), "goodsStatus" to o.str("goodsStatus")))
    }
    routes["equip/orderPay"] = routes@{ call ->
        val o = order(call) ?: return@routes missing()
        if (o.str("orderStatus") == "02") return@routes StubServer.Answer("4004", "订单已付款")
        o.addProperty("payNo", "P" + System.nanoTime())
        ok(mapOf("orderNo" to o.str("orderNo"), "payNo" to o.str("payNo"),
            "payUrl" to "http://127.0.0.1:${port}/nagent-pay/${o.str("payNo")}"))
    }
    routes["equip/orderPayQuery"] = { call ->
        order(call)?.takeIf { it.str("payNo") == call.detail.str("payNo") }?.let { ok(payState(it)) }
            ?: StubServer.Answer("4005", "支付单不存在")
    }
    // the payer's side: opening the pay page pays the order
    raw["/nagent-pay/"] = { exchange ->
        val payNo = exchange.requestURI.path.substringAfterLast("/")
        val o = orders.firstOrNull { it.str("payNo") == payNo && payNo.isNotEmpty() }
        o?.addProperty("orderStatus", "02")
        val body = (if (o == null) "no such payment" else "paid ${o.str("orderAmt")}").toByteArray()
        exchange.sendResponseHeaders(if (o == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
