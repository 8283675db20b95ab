// Stand-in routes for the merchants of the app's backend: lists and counts by status, search,
// drafts, chain stores, the merchant detail with its fees, subsidy policy and value-added apps, and
// the WeChat / Alipay authorisation (status, form, submit). State in memory, seeded from
// stubs/server/data/merchants.json; other areas reuse it through StubServer.merchants.
package com.alberix.huilaidian.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.util.Collections
import java.util.WeakHashMap

private val merchantStores: MutableMap<StubServer, MutableList<JsonObject>> =
    Collections.synchronizedMap(WeakHashMap())

/** The merchants of this server: one flat object each (list and detail fields), with the nested
 * objects fee, wxAuth, aliAuth, authSubmit, aliSubmit, policy and apps */
val StubServer.merchants: MutableList<JsonObject>
    get() = merchantStores.getOrPut(this) {
        Collections.synchronizedList(data("merchants").getAsJsonArray("merchants").map { it.asJsonObject }.toMutableList())
    }

/** The merchant of a merchant number, else of a log number (a merchant not yet onboarded has none) */
fun StubServer.merchant(mrchNo: String, logNo: String = ""): JsonObject? = merchants.firstOrNull {
    (mrchNo.isNotEmpty() && it.str("mrchNo") == mrchNo) || (mrchNo.isEmpty() && logNo.isNotEmpty() && it.str("logNo") == logNo)
}

/** The merchant as the list and detail beans read it: its own fields without the nested ones */
fun StubServer.merchantView(m: JsonObject): JsonObject = m.deepCopy().apply {
    listOf("fee", "wxAuth", "aliAuth", "authSubmit", "aliSubmit", "policy", "apps").forEach { remove(it) }
    addProperty("incomLogNo", m.str("logNo"))
    // a picture sent as xPicId is shown as xPicUrl: its COS key where cos/fileUpload registered the id, else the file service's name
    m.entrySet().filter { it.key.endsWith("PicId") && it.value.isJsonPrimitive }.forEach { (k, v) ->
        addProperty((if (k == "storeFronPicId") "storeFront" else k.removeSuffix("PicId")) + "PicUrl", cosFiles[v.asString] ?: v.asString)
    }
}

private fun JsonObject.obj(name: String): JsonObject =
    getAsJsonObject(name) ?: JsonObject().also { add(name, it) }

private fun notFound() = StubServer.Answer("2102", "商户不存在")

fun StubServer.merchantRoutes() {
    val onboarded = { m: JsonObject -> m.str("firstReportTime").isNotEmpty() }
    val statuses = { call: StubServer.Call ->
        call.detail.getAsJsonArray("mrchStatus")?.map { it.asInt } ?: emptyList()
    }
    val mine = { call: StubServer.Call ->
        merchants.filter { it.str("agentCode") == call.user?.str("agentCode") }
    }

    /** One page of the merchants that match the request, as MrchRegResp */
    fun page(call: StubServer.Call, found: List<JsonObject>): StubServer.Answer {
        val key = call.detail.str("keyWord")
        val hits = found.filter {
            key.isEmpty() || listOf("mrchName", "storeName", "mrchNo").any { f -> it.str(f).contains(key) }
        }
        val size = call.detail.get("pageSize")?.asInt ?: 10
        val page = call.detail.get("page")?.asInt ?: 1
        val rows = JsonArray().apply { hits.drop((page - 1) * size).take(size).forEach { add(merchantView(it)) } }
        return ok(JsonObject().apply {
            add("mrchInfos", rows); addProperty("totalSize", hits.size)
            addProperty("page", page); addProperty("pageSize", size)
        })
    }

    // onboarded merchants (已进件)
    routes["mrchReg/mrchListsNew"] = { call ->
        val status = statuses(call)
        page(call, mine(call).filter { onboarded(it) && (status.isEmpty() || it.get("mrchStatus").asInt in status) })
    }
    // by status: not yet onboarded (location 0), drafts (location 2), or the stores of a chain (shopCode)
    routes["mrchReg/mrchLists"] = { call ->
        val status = statuses(call)
        val shop = call.detail.str("shopCode")
        page(call, mine(call).filter {
            if (shop.isNotEmpty()) {
                (it.str("mrchNo") == shop || it.str("mainStoreCode") == shop) &&
                    it.str("mainStore") == call.detail.str("mainStore") && it.str("sameResource") == call.detail.str("sameResource")
            } else {
                (status.isEmpty() || it.get("mrchStatus").asInt in status) &&
                    (call.detail.get("mrchLocation")?.asInt == 1) == onboarded(it)
            }
        })
    }
    routes["mrchReg/mrchSummary"] = { call ->
        val pending = mine(call).filter { !onboarded(it) }.map { it.get("mrchStatus").asInt }
        ok(JsonObject().apply {
            addProperty("formalMerchant", mine(call).count(onboarded))
            addProperty("successNum", pending.count { it == 4 })
            addProperty("inreviewNum", pending.count { it in listOf(2, 3, 6, 7) })
            addProperty("rejecteNum", pending.count { it == 5 })
        })
    }
    routes["mrchReg/deleteDraft"] = { call ->
        val logNos = call.detail.getAsJsonArray("logNos")?.map { it.asString } ?: emptyList()
        val drafts = mine(call).filter { it.str("logNo") in logNos && it.get("mrchStatus").asInt in listOf(1, 8) }
        if (drafts.isEmpty()) StubServer.Answer("2101", "草稿不存在") else {
            merchants.removeAll(drafts); ok()
        }
    }
    val detail = { call: StubServer.Call ->
        merchant(call.detail.str("mrchNo"), call.detail.str("incomLogNo"))?.let { ok(merchantView(it)) } ?: notFound()
    }
    routes["mrchReg/mrchInfo"] = detail
    routes["v2/mrchReg/mrchInfo"] = detail
    routes["mrchReg/feeInfo"] = { call ->
        merchant(call.detail.str("mrchNo"), call.detail.str("incomLogNo"))?.let { m ->
            ok(m.obj("fee").deepCopy().apply { addProperty("mrchNo", m.str("mrchNo")); addProperty("incomLogNo", m.str("logNo")) })
        } ?: notFound()
    }
    routes["policy/getMhtPolicy"] = { call ->
        merchant(call.detail.str("internalShopCode"))?.let { ok(it.obj("policy")) } ?: notFound()
    }

    // WeChat and Alipay authorisation: status, the form last submitted, submit (→ 认证中 "3")
    fun auth(kind: String, status: String, form: String) {
        routes["auth/$kind/getAuthStatus"] = { call ->
            merchant(call.detail.str("internalShopCode"))?.let { m ->
                ok(m.obj(status).deepCopy().apply { addProperty("internalShopCode", m.str("mrchNo")) })
            } ?: notFound()
        }
        routes["auth/$kind/getSubmitInfo"] = { call ->
            merchant(call.detail.str("internalShopCode"))?.let { ok(it.obj(form)) } ?: notFound()
        }
        routes["auth/$kind/submit"] = { call ->
            val m = merchant(call.detail.str("internalShopCode"))
            val sent = call.detail.getAsJsonObject("mercDetail")
            val contact = sent?.getAsJsonObject("contactInfo")
            when {
                m == null -> notFound()
                m.get("mrchStatus").asInt != 4 -> StubServer.Answer("2103", "商户未审核通过，不能申请认证")
                sent != null && (contact == null || contact.str("storeCntName").isEmpty() || contact.str("storeCntTel").isEmpty()) ->
                    StubServer.Answer("2104", "联系人信息不完整")
                else -> {
                    if (sent != null) m.add(form, sent)
                    m.obj(status).apply { addProperty("authStatus", "3"); addProperty("authMsg", "") }
                    ok(m.obj(status).deepCopy().apply { addProperty("internalShopCode", m.str("mrchNo")) })
                }
            }
        }
    }
    auth("wx", "wxAuth", "authSubmit")
    auth("ali", "aliAuth", "aliSubmit")
    // the older WeChat status calls, in the fields of WxAuthStatusRespBean
    val wxOld = { m: JsonObject ->
        val a = m.obj("wxAuth")
        ok(JsonObject().apply {
            addProperty("wxAuthStatus", a.str("authStatus")); addProperty("wxApplyMsg", a.str("authMsg"))
            addProperty("wxMrchNo", a.str("wxShopCode"))
        })
    }
    routes["mrchReg/wxAuthStatus"] = { call -> merchant(call.detail.str("mrchNo"))?.let(wxOld) ?: notFound() }
    routes["mrchReg/wxAuthApplyment"] = { call ->
        merchant(call.detail.str("mrchNo"))?.let { m -> m.obj("wxAuth").addProperty("authStatus", "3"); wxOld(m) } ?: notFound()
    }

    // value-added apps of a merchant, their registration and the pay QR code of a registered one
    routes["valueAdd/getMhtApp"] = { call ->
        merchant(call.detail.str("internalShopCode"))?.let { ok(it.getAsJsonArray("apps") ?: JsonArray()) } ?: notFound()
    }
    routes["valueAdd/hzgAppReg"] = { call ->
        val app = merchant(call.detail.str("mrchNo"))?.getAsJsonArray("apps")?.map { it.asJsonObject }
            ?.firstOrNull { it.str("appConfigType") == call.detail.str("appConfigType") }
        app?.let {
            it.addProperty("registerStatus", 1); it.addProperty("charge", "2"); ok()
        } ?: StubServer.Answer("2105", "商户未开放此应用")
    }
    routes["valueAdd/getCodeUrl"] = { call ->
        val m = merchant(call.detail.str("mrchNo"))
        val app = m?.getAsJsonArray("apps")?.map { it.asJsonObject }
            ?.firstOrNull { it.str("appConfigType") == call.detail.str("appConfigType") }
        when {
            app == null -> StubServer.Answer("2105", "商户未开放此应用")
            app.get("registerStatus")?.asInt != 1 -> StubServer.Answer("2106", "应用未注册")
            else -> ok(JsonObject().apply {
                val order = "Q" + System.currentTimeMillis()
                addProperty("orderNo", order); addProperty("codeUrl", "hzgpay://${m.str("mrchNo")}/$order")
            })
        }
    }
}
