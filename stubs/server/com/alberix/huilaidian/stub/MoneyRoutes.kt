// Stand-in routes of the agent's account: balance, movements, SMS code for a withdrawal, withdraw
// (bank card with SMS code, or WeChat), the tax e-sign before withdrawing. State starts from
// stubs/server/data/money.json and is kept in memory.
package com.alberix.huilaidian.stub

import com.alberix.huilaidian.stub.StubServer.Answer
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.WeakHashMap

private val moneyStates = WeakHashMap<StubServer, JsonObject>()

/** The money state of this server (accounts, movements, WeChat bindings, the SMS codes sent), as the data file has it */
val StubServer.money: JsonObject get() = moneyStates.getOrPut(this) { data("money").apply { add("smsCodes", JsonObject()) } }

/** The WeChat binding of a user (by phone number): the one store that the query, the bind and unbind and the withdraw use */
fun StubServer.wechatOf(phone: String): JsonObject =
    money.getAsJsonObject("wechat").run { getAsJsonObject(phone) ?: JsonObject().also { add(phone, it) } }

private fun yuan(v: Double) = "%.2f".format(v)
private fun now(pattern: String = "yyyy-MM-dd HH:mm:ss") = SimpleDateFormat(pattern).format(Date())

fun StubServer.moneyRoutes() {
    fun account(call: StubServer.Call): JsonObject? = money.getAsJsonObject("accounts").getAsJsonObject(call.user?.str("phoneNo") ?: "")
    fun movements(call: StubServer.Call): JsonArray =
        money.getAsJsonObject("movements").run { getAsJsonArray(call.user!!.str("phoneNo")) ?: JsonArray().also { add(call.user.str("phoneNo"), it) } }
    fun inRange(m: JsonObject, call: StubServer.Call): Boolean {
        val day = m.str("accChangeDate").filter { it.isDigit() }.take(8)
        val from = call.detail.str("accChangeBeginDate").ifEmpty { "0" }
        val to = call.detail.str("accChangeEndDate").ifEmpty { "99999999" }
        return day >= from && day <= to
    }
    val noAccount = Answer("3000", "账户不存在")

    routes["account/agentAccount"] = { call ->
        account(call)?.let { ok(it) } ?: noAccount
    }
    routes["account/getUserBalance"] = { call ->
        account(call)?.let { ok(mapOf("availableBalance" to it.str("currentBalance"), "accountStatus" to it.str("accountStatus"))) } ?: noAccount
    }
    routes["wechat/queryWechatBind"] = { call -> ok(wechatOf(call.user?.str("phoneNo") ?: "")) }
    routes["account/accountWithdraw"] = withdraw@{ call ->
        val acc = account(call) ?: return@withdraw noAccount
        val amount = call.detail.str("amount").toDoubleOrNull() ?: 0.0
        val balance = acc.str("currentBalance").toDouble()
        val code = call.detail.str("verifyCode")
        when {
            acc.str("accountStatus") == "0" -> return@withdraw Answer("3001", "当前账户异常，无法提现")
            acc.str("belongInvoiceType") == "1" && acc.str("taxSignStatus") == "1" -> return@withdraw Answer("3002", "请先完成电子签约")
            code.isEmpty() && wechatOf(call.user!!.str("phoneNo")).str("openid").isEmpty() -> return@withdraw Answer("3003", "请先绑定微信")
            code.isNotEmpty() && money.getAsJsonObject("smsCodes").str(call.user!!.str("phoneNo")) != code ->
                return@withdraw Answer("3004", "短信验证码错误")
            amount <= 0 || amount > balance -> return@withdraw Answer("3005", "提现金额超过可提现余额")
        }
        money.getAsJsonObject("smsCodes").remove(call.user!!.str("phoneNo"))
        val after = yuan(balance - amount)
        acc.addProperty("currentBalance", after)
        acc.addProperty("currentWithdrawalAmount", after)
        val list = movements(call)
        val id = "W${list.size() + 1}"
        val fee = yuan(amount * (if (code.isEmpty()) 0.0 else acc.str("taxFee").toDoubleOrNull() ?: 0.0))
        list.add(JsonObject().apply {
            addProperty("id", id); addProperty("tradeType", "0"); addProperty("accountPoint", "0")
            addProperty("accChangeAmount", yuan(amount)); addProperty("beforeAmount", yuan(balance))
            addProperty("afterAmount", after); addProperty("accChangeDate", now()); addProperty("createTime", now())
            // The withdrawal is only recorded: the balance drops at once and this movement stays
            // WITHDRAWING, with no payout to a card or WeChat and nothing here that later settles
            // it.
            addProperty("status", "WITHDRAWING"); addProperty("orderNo", "T${now("yyyyMMddHHmmss")}$id")
            addProperty("fee", fee)
            addProperty("arrivalMsg", if (code.isEmpty()) "微信零钱" else "${acc.str("bankName")} ${acc.str("accountCodeEncryption")}")
            if (code.isEmpty()) addProperty("wxNickName", wechatOf(call.user.str("phoneNo")).str("wxNickName"))
        })
        ok(mapOf("waterId" to id), "提现申请已提交")
    }
    routes["account/getAccountCap"] = { call ->
        val page = call.detail.str("currentPage").toIntOrNull() ?: 1
        val size = call.detail.str("pageSize").toIntOrNull() ?: 20
        val hits = movements(call).map { it.asJsonObject }.filter { inRange(it, call) }.reversed()
        ok(mapOf("accountCapList" to hits.drop((page - 1) * size).take(size), "page" to page, "pageSize" to size, "totalSize" to hits.size))
    }
    routes["account/getAccountCapSum"] = { call ->
        val hits = movements(call).map { it.asJsonObject }.filter { inRange(it, call) }
        fun sum(point: String) = yuan(hits.filter { it.str("accountPoint") == point }.sumOf { it.str("accChangeAmount").toDouble() })
        ok(mapOf("pointIn" to sum("1"), "pointOut" to sum("0")))
    }
    routes["account/getAccountCapDetail"] = { call ->
        movements(call).map { it.asJsonObject }.firstOrNull { it.str("id") == call.detail.str("id") }?.let { ok(it) }
            ?: Answer("3006", "流水不存在")
    }
    routes["account/queryKyProtocol"] = { _ -> ok(mapOf("fileUrl" to "contract/kyProtocol.pdf")) }
    routes["account/eContractSign"] = sign@{ call ->
        val acc = account(call) ?: return@sign noAccount
        if (call.detail.str("idCard").isEmpty() || call.detail.str("agentLegalName").isEmpty()) {
            return@sign Answer("3007", "请填写姓名和身份证号")
        }
        acc.add("agentInfo", call.detail.deepCopy())
        acc.addProperty("taxSignStatus", "2")
        ok(msg = "签约成功")
    }
}
