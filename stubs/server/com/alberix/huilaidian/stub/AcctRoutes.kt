// Stand-in routes of the main-screen tabs (home, workbench, "me") and of the account and settings
// screens: dashboard figures, ads, contract state, SMS codes and passwords, version, dictionaries,
// WeChat bind and unbind (kept with the query in MoneyRoutes' wechatOf), and the help pages (stubs/server/data/acct.json).
package com.alberix.huilaidian.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar

fun StubServer.acctRoutes() {
    val data = data("acct")
    val agents = data.getAsJsonObject("agents")
    /** phone numbers an SMS code was sent to */
    val smsSent = mutableSetOf<String>()
    fun agent(call: StubServer.Call): JsonObject =
        agents.getAsJsonObject(call.user?.str("agentCode") ?: "") ?: JsonObject()
    fun part(call: StubServer.Call, name: String): JsonObject? = agent(call).getAsJsonObject(name)
    fun refuse(code: String, msg: String) = StubServer.Answer(code, msg)
    fun codeOk(phone: String, code: String) = phone in smsSent && code == data.str("smsCode")

    routes["profit/getMyProfit"] = { call -> ok(part(call, "profit") ?: JsonObject()) }
    routes["profit/tradeCount"] = { call -> ok(agent(call).getAsJsonArray("tradeCounts") ?: JsonArray()) }
    routes["clue/queryPieChart"] = { call -> ok(part(call, "pie") ?: JsonObject().apply { addProperty("isShow", "0") }) }
    routes["clue/checkClueVisible"] = { call ->
        ok(JsonObject().apply { addProperty("clueRightStatus", agent(call).str("clueVisible")) })
    }
    routes["contract/queryContract"] = { call ->
        ok(part(call, "contract") ?: JsonObject().apply { addProperty("signStatus", "2"); addProperty("isSign", "0") })
    }
    routes["contract/downloadContract"] = { call ->
        val contract = part(call, "contract")
        if (contract?.str("signStatus") != "2") refuse("3001", "合同未签约") else ok(contract)
    }
    routes["account/accountSummary"] = { call -> ok(part(call, "account") ?: JsonObject()) }
    // trades of the agent between beginTime and endTime (yyyyMMddHHmmss), summed
    routes["ems/account/newTradeSummary"] = { call ->
        val day = SimpleDateFormat("yyyyMMdd")
        val begin = call.detail.str("beginTime").take(8)
        val end = call.detail.str("endTime").take(8)
        val trades = data.getAsJsonArray("emsTrades").map { it.asJsonObject }.filter {
            val date = day.format(Calendar.getInstance().apply { add(Calendar.DATE, -it.get("daysAgo").asInt) }.time)
            it.str("agentCode") == call.user?.str("agentCode") && date >= minOf(begin, end) && date <= maxOf(begin, end)
        }
        fun sum(f: String) = trades.sumOf { it.str(f).toBigDecimal() }
        ok(mapOf("tradeAmount" to "%.2f".format(sum("amount")), "tradeCount" to sum("count").toString(),
            "formalMerchant" to sum("newMerchants").toString(), "validMerchantNum" to sum("validMerchants").toString()))
    }
    // each ad's picture (a file of data/ads/) is kept by the file service and answered as its URL on this machine
    val ads = data.getAsJsonArray("ads").map { it.asJsonObject }.onEach {
        files[it.str("adsImgUrl")] = File(seedFile.parentFile, "data/${it.str("adsImgUrl")}").readBytes()
        it.addProperty("adsImgUrl", "http://127.0.0.1:$port/nagent-fds/${it.str("adsImgUrl")}")
    }
    routes["ads/adsList"] = { call ->
        val list = ads.filter {
            it.str("adsPattern") == call.detail.str("adsMode") && it.str("adsPosition") == call.detail.str("adsPosition")
        }
        ok(mapOf("totalCount" to list.size.toString(), "adsList" to list, "adsPattern" to call.detail.str("adsMode"),
            "adsPosition" to call.detail.str("adsPosition")))
    }
    routes["ads/checkRewardEntry"] = { _ -> ok(mapOf("show" to data.str("rewardShow"))) }

    // SMS codes, passwords and phone number
    fixedKey += listOf("user/sendMsg", "user/forgetPasswd")
    routes["user/sendMsg"] = { call ->
        val phone = call.detail.str("phoneNo")
        if (phone.length != 11) refuse("1010", "手机号格式错误") else {
            // No text message is sent here. The phone is only noted, and the code that
            // user/forgetPasswd and user/changePhoneNo accept is the fixed smsCode of acct.json.
            // That code is also stored under the phone in the money data's smsCodes.
            smsSent += phone
            money.getAsJsonObject("smsCodes").addProperty(phone, data.str("smsCode"))
            ok()
        }
    }
    routes["user/forgetPasswd"] = { call ->
        val phone = call.detail.str("phoneNo")
        val user = users.firstOrNull { it.str("phoneNo") == phone }
        when {
            user == null -> refuse("1003", "用户不存在")
            !codeOk(phone, call.detail.str("verifyCode")) -> refuse("1011", "短信验证码错误")
            else -> { user.addProperty("passwdSign", call.detail.str("newPasswd")); ok(msg = "密码重置成功") }
        }
    }
    routes["user/restPasswd"] = { call ->
        val user = call.user
        when {
            user == null -> refuse("1101", "请重新登录")
            passwdSign(user) != call.detail.str("oldPasswd") -> refuse("1012", "原密码错误")
            else -> {
                user.addProperty("passwdSign", call.detail.str("newPasswd"))
                user.addProperty("mustChangePwd", false)
                ok(msg = "密码修改成功")
            }
        }
    }
    routes["user/changePhoneNo"] = { call ->
        val user = call.user
        val phone = call.detail.str("newPhoneNo")
        when {
            user == null -> refuse("1101", "请重新登录")
            users.any { it.str("phoneNo") == phone } -> refuse("1013", "该手机号已注册")
            !codeOk(phone, call.detail.str("verifyCode")) -> refuse("1011", "短信验证码错误")
            else -> {
                user.addProperty("phoneNo", phone)
                user.addProperty("passwdSign", call.detail.str("newPasswd"))
                ok(msg = "手机号修改成功")
            }
        }
    }

    // version and dictionaries
    // the new version's package is published on the file service with its MD5
    val version = data.getAsJsonObject("version")
    val apk = "nagent ${version.str("currVer")}"
    // The download holds only the text "nagent" followed by the current version, not an
    // installable package. checkValue is the MD5 of that same text, so checking the download
    // against it still passes.
    files[version.str("appDownloadPath")] = apk.toByteArray(Charsets.UTF_8)
    version.addProperty("appDownloadPath", "http://127.0.0.1:$port/nagent-fds/${version.str("appDownloadPath")}")
    version.addProperty("checkValue", StubServer.md5(apk))
    routes["app/getVersionInfo"] = { _ -> ok(version) }
    // dicType: one type or several joined by commas
    routes["public/dicInfo"] = { call ->
        val types = call.detail.str("dicType").split(",")
        ok(mapOf("dicInfos" to data.getAsJsonArray("dicInfos").filter { it.asJsonObject.str("dicType") in types }))
    }
    routes["public/paramInfo"] = { _ -> ok(mapOf("paramInfos" to data.getAsJsonArray("paramInfos"))) }
    // type "1": the banks; else the branches that match the bank, city or branch code asked for
    routes["public/bankInfo"] = { call ->
        ok(mapOf("bankInfos" to if (call.detail.str("type") == "1") data.getAsJsonArray("banks") else data.getAsJsonArray("branches")
            .filter { b -> listOf("bankCode", "cityCode", "bankBranchCode").all { call.detail.str(it).isEmpty() || b.asJsonObject.str(it) == call.detail.str(it) } }))
    }
    routes["public/areaInfo"] = { _ -> ok(mapOf("areaInfos" to data.getAsJsonArray("areas"))) }
    routes["public/industryInfo"] = { _ -> ok(mapOf("industryInfos" to data.getAsJsonArray("industries"))) }

    // WeChat binding of the agent
    // operationType "1" unbinds; binding itself is done on WeChat's side and sends its openid
    routes["wechat/requestWechatBind"] = { call ->
        val bind = wechatOf(call.user?.str("phoneNo") ?: "")
        val unbind = call.detail.str("operationType") == "1"
        if (!unbind && call.detail.str("openid").isEmpty()) {
            refuse("4001", "未取得微信授权")
        } else {
            listOf("openid", "wxNickName", "wxAccountCode").forEach {
                bind.addProperty(it, if (unbind) "" else call.detail.str(it))
            }
            ok()
        }
    }

    // help, protocol and sign pages
    raw["/nagent-h5/"] = { exchange ->
        val name = exchange.requestURI.path.substringAfterLast("/")
        val title = data.getAsJsonObject("pages").str(name).ifEmpty { name }
        val body = "<html><head><title>$title</title></head><body><h1>$title</h1></body></html>".toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }
}
