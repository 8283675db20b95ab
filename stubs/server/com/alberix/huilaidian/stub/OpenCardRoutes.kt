// Stand-in routes of open card (开卡): branches and their sub-branches, policies, the open-card
// requests an agent registers, their status counts and details. State in money.json (branches,
// policies, openCards), kept in memory.
package com.alberix.huilaidian.stub

import com.alberix.huilaidian.stub.StubServer.Answer
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date

fun StubServer.openCardRoutes() {
    val statusNames = mapOf("1" to "待派单", "2" to "待开卡", "3" to "开卡成功", "4" to "开卡失败")
    fun branches() = money.getAsJsonArray("branches").map { it.asJsonObject }
    fun mine(call: StubServer.Call) = money.getAsJsonArray("openCards").map { it.asJsonObject }
        .filter { it.str("agentPhone") == call.user?.str("phoneNo") }

    routes["openCard/getSignInfoPage"] = { call ->
        ok(branches().filter { it.str("orgLevel") == call.detail.str("orgLevel").ifEmpty { "1" } && it.str("orgName").contains(call.detail.str("orgName")) }
            .map { mapOf("orgCode" to it.str("orgCode"), "orgName" to it.str("orgName"), "orgLevel" to it.str("orgLevel")) })
    }
    routes["openCard/getChildOrg"] = { call ->
        ok(branches().firstOrNull { it.str("orgCode") == call.detail.str("orgCode") }?.getAsJsonArray("children") ?: emptyList<Any>())
    }
    routes["openCard/getPolicyList"] = { _ -> ok(mapOf("list" to money.getAsJsonArray("policies"))) }
    routes["openCard/queryOpenCardStatus"] = { _ -> ok(mapOf("openCardRegisterStatus" to "1")) }
    routes["openCard/openCardSubmit"] = submit@{ call ->
        val d = call.detail
        val branch = branches().firstOrNull { it.str("orgCode") == d.str("branchCode") }
            ?: return@submit Answer("5001", "请选择开卡分行")
        if (d.str("openCardName").isEmpty() || d.str("openCardTel").length != 11 || d.str("openCardIdCard").length != 18) {
            return@submit Answer("5002", "开卡人信息不完整")
        }
        val list = money.getAsJsonArray("openCards")
        val old = list.map { it.asJsonObject }.firstOrNull { d.str("id").isNotEmpty() && it.str("openCardId") == d.str("id") }
        val rec = (old ?: JsonObject().also { list.add(it) }).apply {
            d.entrySet().forEach { (k, v) -> add(k, v) }
            addProperty("openCardId", old?.str("openCardId") ?: "OC${list.size()}")
            addProperty("agentPhone", call.user!!.str("phoneNo"))
            addProperty("branchName", branch.str("orgName"))
            addProperty("preOpenCardBankName", branch.getAsJsonArray("children").map { it.asJsonObject }
                .firstOrNull { it.str("orgCode") == d.str("preOpenCardBankCode") }?.str("orgName") ?: "")
            addProperty("policyName", money.getAsJsonArray("policies").map { it.asJsonObject }
                .firstOrNull { it.str("policyId") == d.str("policyId") }?.str("policyName") ?: "")
            addProperty("registerTime", SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date()))
            addProperty("registerPerson", call.user.str("userName"))
            addProperty("openCardStatus", "1")
            remove("failReason")
        }
        ok(mapOf("openCardId" to rec.str("openCardId")), "登记成功")
    }
    routes["openCard/openCardList"] = { call ->
        val status = call.detail.str("openCardStatus").ifEmpty { "0" }
        val page = call.detail.str("currentPage").toIntOrNull() ?: 1
        val size = call.detail.str("pageSize").toIntOrNull() ?: 15
        val hits = mine(call).filter { (status == "0" || it.str("openCardStatus") == status) && it.str("openCardName").contains(call.detail.str("userName")) }
        ok(mapOf("list" to hits.reversed().drop((page - 1) * size).take(size).map {
            mapOf("id" to it.str("openCardId"), "internalShopCode" to it.str("internalShopCode"), "userName" to it.str("openCardName"),
                "userTel" to it.str("openCardTel"), "idCard" to it.str("openCardIdCard"), "registerTime" to it.str("registerTime"),
                "status" to it.str("openCardStatus"), "failReason" to it.str("failReason"))
        }, "pager" to mapOf("currentNum" to "$page", "pageSize" to "$size", "totalSize" to "${hits.size}")))
    }
    routes["openCard/openCardDetail"] = { call ->
        mine(call).firstOrNull { it.str("openCardId") == call.detail.str("openCardId") }?.let { ok(it) }
            ?: Answer("5003", "开卡记录不存在")
    }
    routes["openCard/openCardStatistics"] = { call ->
        val all = mine(call)
        ok(statusNames.map { (code, name) ->
            mapOf("openCardStatus" to code, "openCardStatusName" to name, "number" to "${all.count { it.str("openCardStatus") == code }}")
        })
    }
}
