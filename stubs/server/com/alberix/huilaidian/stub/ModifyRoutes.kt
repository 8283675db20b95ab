// Stand-in for the backend's merchant modification: a modification changes the stored merchant
// (the merchants' store of MerchantRoutes.kt, so that the detail shows it). A merchant whose contract is
// signed online (esignChn, data/modify.json) holds the change until the contract is signed on the
// stand-in's signing page; queryESign reports that.
package com.alberix.huilaidian.stub

import com.google.gson.JsonObject

fun StubServer.modifyRoutes() {
    // the merchants of the modify jobs join the merchants' store
    merchants += data("modify").getAsJsonArray("merchants").map { it.asJsonObject }
    /** changes waiting for their contract: contract no. to merchant no. and the fields sent */
    val pending = mutableMapOf<String, Pair<String, JsonObject>>()
    val signed = mutableSetOf<String>()
    var serial = 0

    fun apply(mrchNo: String, fields: JsonObject) {
        val merchant = merchant(mrchNo) ?: return
        fields.entrySet().filter { it.value.isJsonPrimitive && it.key != "mrchStatus" }
            .forEach { merchant.add(it.key, it.value) }
    }

    val modify = { call: StubServer.Call ->
        val mrchNo = call.detail.str("mrchNo")
        val merchant = merchant(mrchNo)
        when {
            merchant == null -> StubServer.Answer("3001", "商户不存在")
            else -> {
                val logNo = "IM%06d".format(++serial)
                val chn = merchant.str("esignChn").ifEmpty { null }
                val rsp = mutableMapOf("mrchNo" to mrchNo, "incomLogNo" to logNo, "mrchStatus" to merchant.str("mrchStatus"))
                if (chn == null) {
                    apply(mrchNo, call.detail)
                } else {
                    val cntNo = "CNT$logNo"
                    pending[cntNo] = mrchNo to call.detail
                    rsp += mapOf("useESign" to "1", "esignStatus" to "0", "esignChn" to chn, "cntNo" to cntNo,
                        "esignH5Url" to "http://127.0.0.1:$port/esign/h5?cntNo=$cntNo")
                }
                ok(rsp)
            }
        }
    }
    routes["v3/mrchReg/modifyMrch"] = modify
    routes["mrchReg/modifyMrch"] = modify
    routes["mrchReg/modifyApplication"] = { call ->
        val merchant = merchant(call.detail.str("mrchNo"))
        if (merchant == null) StubServer.Answer("3001", "商户不存在")
        else ok(mapOf("mrchNo" to merchant.str("mrchNo"), "incomLogNo" to "IM%06d".format(++serial), "mrchStatus" to "1"))
    }
    // a new application (已录入, from IncomeRoutes) goes to review (未审核)
    routes["mrchReg/submitMrch"] = { call ->
        val merchant = merchant(call.detail.str("mrchNo"))
        if (merchant == null) StubServer.Answer("3001", "商户不存在")
        else { if (merchant.get("mrchStatus")?.asInt == 1) merchant.addProperty("mrchStatus", 2); ok() }
    }
    routes["mrchReg/queryESign"] = { call ->
        val cntNo = call.detail.str("cntNo")
        when {
            cntNo in signed -> ok(mapOf("cntNo" to cntNo, "signStatus" to "1"))
            cntNo in pending -> ok(mapOf("cntNo" to cntNo, "signStatus" to "0"))
            else -> StubServer.Answer("3002", "合同不存在")
        }
    }
    // The signing page: GET shows the contract, POST signs it and applies the held change
    raw["/esign/h5"] = { exchange ->
        val cntNo = exchange.requestURI.query.orEmpty().substringAfter("cntNo=").substringBefore("&")
        val change = pending[cntNo]
        if (exchange.requestMethod == "POST" && change != null && signed.add(cntNo)) apply(change.first, change.second)
        val page = when {
            change == null -> "<p>合同不存在</p>"
            cntNo in signed -> "<p>合同 $cntNo 已签署</p>"
            else -> "<form method=\"post\"><p>商户 ${change.first} 变更合同 $cntNo</p><button>签署</button></form>"
        }
        val body = "<html><body>$page</body></html>".toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
