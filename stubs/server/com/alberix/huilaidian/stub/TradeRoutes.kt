// Stand-in routes for trades, profit and the team: the trades and sub-agents of
// data/trades.json, trades dated from the day the server starts; list, filter, summary, detail, the
// profit per day or month and the team's trade per day and per agent are computed from them for the
// agent of the signed-in user (a sub-agent's trades are those of its merchants).
package com.alberix.huilaidian.stub

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.time.LocalDate
import java.time.format.DateTimeFormatter

private val DAY = DateTimeFormatter.ofPattern("yyyyMMdd")
private val STATUS = mapOf("1" to "交易成功", "2" to "交易失败", "3" to "处理中", "4" to "待支付")
private val CHANNEL = mapOf("WX" to "微信支付", "ALI" to "支付宝支付", "YL" to "云闪付", "BANK" to "银行卡")
private const val PAGE_SIZE = 10

fun StubServer.tradeRoutes() {
    val today = LocalDate.now()
    val trades = data("trades").getAsJsonArray("trades").map { it.asJsonObject }.onEach {
        it.addProperty("tradeTime", today.plusDays(it.get("day").asLong).format(DAY) + it.str("time"))
        it.addProperty("tradeStatusName", STATUS[it.str("tradeStatus")] ?: "未知")
        it.addProperty("payChannelName", CHANNEL[it.str("payChannel")] ?: "未知")
        it.addProperty("subTransType", it.str("payChannel"))
    }
    fun mine(call: StubServer.Call) = trades.filter { it.str("agentCode") == call.user?.str("agentCode") }

    /** The trades that match the list's conditions (an empty condition matches all) */
    fun matching(call: StubServer.Call): List<JsonObject> {
        val q = call.detail
        val types = q.getAsJsonArray("transTypes")?.map { it.asString }.orEmpty()
        return mine(call).filter { t ->
            (q.str("beginTime").isEmpty() || t.str("tradeTime") >= q.str("beginTime")) &&
                (q.str("endTime").isEmpty() || t.str("tradeTime") <= q.str("endTime")) &&
                (types.isEmpty() || t.str("transType") in types) &&
                (q.str("tradeStatus").isEmpty() || t.str("tradeStatus") == q.str("tradeStatus")) &&
                (q.str("payChannel").isEmpty() || t.str("payChannel") == q.str("payChannel")) &&
                t.str("mrchName").contains(q.str("mrchName")) &&
                (q.str("ordNo").isEmpty() || t.str("ordNo") == q.str("ordNo")) &&
                (q.str("orgUserNo").isEmpty() || t.str("orgUserNo") == q.str("orgUserNo"))
        }.sortedByDescending { it.str("tradeTime") }
    }

    fun sum(list: List<JsonObject>, field: String) =
        list.fold(BigDecimal.ZERO) { acc, t -> acc + BigDecimal(t.str(field).ifEmpty { "0" }) }.setScale(2).toPlainString()

    routes["ems/trade/tradeLists"] = { call ->
        val all = matching(call)
        val page = call.detail.get("page")?.asInt ?: 1
        ok(mapOf("totalSize" to all.size, "tradeInfos" to all.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)))
    }
    routes["ems/trade/tradeListsSummary"] = { call ->
        val all = matching(call)
        ok(mapOf("totalTradeAmt" to sum(all, "tradeAmt"), "totalTransCount" to all.size.toString(),
            "totalFeeAmt" to sum(all, "feeAmt")))
    }
    routes["ems/trade/tradeDetail"] = { call ->
        mine(call).firstOrNull { it.str("tradeWaterId") == call.detail.str("tradeWaterId") }
            ?.let { ok(it) } ?: StubServer.Answer("3001", "交易不存在")
    }

    /** Profit of the successful trades in [from, to] (yyyy-MM-dd), by day or (mode 1) by month, up to today */
    routes["profit/profitAnalyze"] = { call ->
        val q = call.detail
        val monthly = q.str("mode") == "1"
        val from = LocalDate.parse(q.str("startTime"))
        val to = minOf(LocalDate.parse(q.str("endTime")), today)
        val done = mine(call).filter { it.str("tradeStatus") == "1" }
        val periods = generateSequence(from) { if (monthly) it.plusMonths(1) else it.plusDays(1) }
            .takeWhile { !it.isAfter(to) }
        ok(mapOf("mode" to q.str("mode"), "startTime" to q.str("startTime"), "endTime" to q.str("endTime"),
            "totalClassificationType" to q.str("totalClassificationType"),
            "profitCountList" to periods.map { p ->
                val key = p.format(DAY).take(if (monthly) 6 else 8)
                mapOf("profitTime" to p.toString().take(if (monthly) 7 else 10),
                    "profitAmt" to sum(done.filter { it.str("tradeTime").startsWith(key) }, "profitAmt"))
            }.toList()))
    }
    /** The profit share (type 1) of one day */
    routes["profit/classificationCount"] = { call ->
        val day = call.detail.str("date").replace("-", "")
        val done = mine(call).filter { it.str("tradeStatus") == "1" && it.str("tradeTime").startsWith(day) }
        ok(mapOf("date" to call.detail.str("date"), "classificationCountList" to listOf(mapOf(
            "totalClassificationType" to "1", "classificationTypeName" to "分润", "classificationAmt" to sum(done, "profitAmt")))))
    }

    val agents = data("trades").getAsJsonArray("agents").map { it.asJsonObject }
    fun team(call: StubServer.Call) = agents.filter { it.str("parentCode") == call.user?.str("agentCode") }
    /** The successful sales of an agent's merchants, within the days asked for when given */
    fun sales(agent: JsonObject, q: JsonObject, inRange: Boolean = true): List<JsonObject> {
        val merchants = agent.getAsJsonArray("merchants").map { it.asString }
        return trades.filter { it.str("mrchNo") in merchants && it.str("tradeStatus") == "1" && it.str("transType") == "2101" &&
            (!inRange || ((q.str("beginTime").isEmpty() || it.str("tradeTime").take(8) >= q.str("beginTime")) &&
                (q.str("endTime").isEmpty() || it.str("tradeTime").take(8) <= q.str("endTime")))) }
    }
    /** One row a day from beginTime to endTime (yyyyMMdd) */
    fun daily(list: List<JsonObject>, q: JsonObject) =
        generateSequence(LocalDate.parse(q.str("beginTime"), DAY)) { it.plusDays(1) }
            .takeWhile { !it.isAfter(LocalDate.parse(q.str("endTime"), DAY)) }.map { d ->
                val day = list.filter { it.str("tradeTime").startsWith(d.format(DAY)) }
                mapOf("tradeTime" to d.toString().replace("-", "."), "tradeAmt" to sum(day, "tradeAmt"),
                    "dailyTradeAmt" to sum(day, "tradeAmt"), "profitAmt" to sum(day, "profitAmt"),
                    "dailyProfitAmt" to sum(day, "profitAmt"))
            }.toList()
    /** The sub-agents with their trade and profit, ranked by trade amount */
    fun ranked(call: StubServer.Call) = team(call).map { a ->
        mapOf("agentCode" to a.str("agentCode"), "agentName" to a.str("agentName"), "agentPhoneNo" to a.str("phoneNo"),
            "tradeAmt" to sum(sales(a, call.detail), "tradeAmt"), "profitAmt" to sum(sales(a, call.detail), "profitAmt"),
            "totalProfitAmt" to sum(sales(a, call.detail, false), "profitAmt"))
    }.sortedByDescending { BigDecimal(it.getValue("tradeAmt")) }.mapIndexed { i, a -> a + ("des" to i + 1) }

    routes["agent/tradeDetail"] = { call ->
        val all = team(call).flatMap { sales(it, call.detail) }
        ok(mapOf("tradeInfos" to daily(all, call.detail), "totalAmt" to sum(all, "tradeAmt"),
            "directAgentNum" to team(call).size, "agentInfos" to ranked(call)))
    }
    routes["agent/agentTradeList"] = { call ->
        val q = call.detail
        val found = ranked(call).filter { (it["agentName"] as String).contains(q.str("agentName")) &&
            (it["agentPhoneNo"] as String).contains(q.str("agentPhoneNo")) }
        val page = q.get("page")?.takeIf { !it.isJsonNull }?.asInt ?: 1
        ok(mapOf("totalSize" to found.size, "agentInfos" to found.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)))
    }
    routes["agent/agentTradeDetail"] = { call ->
        team(call).firstOrNull { it.str("agentCode") == call.detail.str("agentCode") }?.let { a ->
            ok(mapOf("tradeInfos" to daily(sales(a, call.detail), call.detail),
                "tradeAmt" to sum(sales(a, call.detail), "tradeAmt"), "totalAmt" to sum(sales(a, call.detail, false), "tradeAmt")))
        } ?: StubServer.Answer("3002", "代理商不存在")
    }
    /** The user's own trade and profit per day (successful sales) */
    routes["account/accountDetail"] = { call ->
        val own = mine(call).filter { it.str("tradeStatus") == "1" && it.str("transType") == "2101" }
        ok(mapOf("tradeInfos" to daily(own, call.detail)))
    }
}
