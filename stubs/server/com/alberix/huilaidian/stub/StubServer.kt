// Stand-in for the app's backend, which cannot be had: a small HTTP server on this machine that
// speaks the app's protocol (form fields with a signed JSON reqDetail, JSON answers with
// respCode/respMsg/respDetail). It keeps its state in memory, seeded from stubs/server/seed.json and
// the data files of stubs/server/data/. The routes of each area stand in a file of their own
// (an extension function of StubServer, listed in init).
package com.alberix.huilaidian.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class StubServer(val port: Int, val seedFile: File = File("stubs/server/seed.json")) {

    /** One request: the form fields, its business data and the user it is signed for */
    class Call(val fields: Map<String, String>, val detail: JsonObject, val user: JsonObject?)

    class Answer(val code: String, val msg: String, val detail: Any? = null)

    private val gson = Gson()
    val seed: JsonObject = JsonParser.parseString(seedFile.readText(Charsets.UTF_8)).asJsonObject
    val users: List<JsonObject> = seed.getAsJsonArray("users").map { it.asJsonObject }
    /** session key (hex) of each logged-in phone number */
    private val sessions = mutableMapOf<String, String>()
    /** handlers by path: under /nagent-api/ without that prefix, else the whole path less its first / */
    val routes = mutableMapOf<String, (Call) -> Answer>()
    /** handlers that answer the exchange themselves (files, pages), by path prefix */
    val raw = mutableMapOf<String, (HttpExchange) -> Unit>()
    /** paths signed with the fixed key (no session yet), and paths not signed at all */
    val fixedKey = mutableSetOf("user/login")
    val unsigned = mutableSetOf<String>()
    private var server: HttpServer? = null
    /** the file service's files (uploaded pictures, app packages) by their path under /nagent-fds/ */
    val files: MutableMap<String, ByteArray> = java.util.Collections.synchronizedMap(mutableMapOf())
    /** COS objects registered through cos/fileUpload: the object key of each file id */
    val cosFiles: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()
    /** paths called so far, in order */
    val calls: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    init {
        routes["user/login"] = ::login
        routes["user/getAgentListByUserId"] = { call -> agentList(call) }
        routes["user/loginUpdateUserInfo"] = ::switchAgent
        listOf<StubServer.() -> Unit>(
            StubServer::tradeRoutes,
            StubServer::incomeRoutes,
            StubServer::pushRoutes,
            StubServer::merchantRoutes,
            StubServer::acctRoutes,
            StubServer::moneyRoutes,
            StubServer::openCardRoutes,
            StubServer::writeOffRoutes,
            StubServer::modifyRoutes,
            StubServer::deviceRoutes,
            StubServer::orderRoutes,
            StubServer::certRoutes,
        ).forEach { it() }
    }

    /** A data file of stubs/server/data/, read anew for each server (state starts from it) */
    fun data(name: String): JsonObject =
        JsonParser.parseString(File(seedFile.parentFile, "data/$name.json").readText(Charsets.UTF_8)).asJsonObject

    /** Whether [key] (hex) is the session key of a logged-in user, as the file service checks its token */
    fun sessionKeyKnown(key: String?) = sessions.values.any { it.equals(key, ignoreCase = true) }

    fun ok(detail: Any? = null, msg: String = "成功") = Answer("0000", msg, detail)

    fun start(): StubServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun handle(exchange: HttpExchange) {
        raw.entries.firstOrNull { exchange.requestURI.path.startsWith(it.key) }?.let {
            calls.add(exchange.requestURI.path)
            return it.value(exchange)
        }
        val answer = try {
            val path = exchange.requestURI.path.removePrefix("/nagent-api/").removePrefix("/")
            calls.add(path)
            val fields = parseForm(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
            val route = routes[path]
            when {
                route == null -> Answer("9404", "无此接口：$path")
                path !in unsigned && !signatureOk(path, fields) -> Answer("1101", "签名错误，请重新登录")
                else -> route(Call(fields, JsonParser.parseString(fields["reqDetail"] ?: "{}").asJsonObject,
                    users.firstOrNull { it.str("phoneNo") == fields["clientId"] }))
            }
        } catch (e: Exception) {
            Answer("9999", "系统错误：${e.message}")
        }
        val body = gson.toJson(mapOf("respCode" to answer.code, "respMsg" to answer.msg,
            "respDetail" to answer.detail, "timestamp" to System.currentTimeMillis().toString())).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun parseForm(body: String): Map<String, String> = body.split("&").filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** signType 01 signs with the fixed key (only to log in), 02 with the session key of clientId */
    private fun signatureOk(path: String, fields: Map<String, String>): Boolean {
        val key = when (fields["signType"]) {
            "01" -> if (path in fixedKey) seed.str("md5Key") else null
            "02" -> sessions[fields["clientId"]]
            else -> null
        } ?: return false
        val content = fields.filter { it.key != "signValue" && it.value.isNotEmpty() }.toSortedMap()
            .entries.joinToString("&") { "${it.key}=${it.value}" }
        return md5("$content&key=$key") == fields["signValue"]
    }

    private fun login(call: Call): Answer {
        val phone = call.detail.str("phoneNo")
        val user = users.firstOrNull { it.str("phoneNo") == phone }
        if (user == null || passwdSign(user) != call.detail.str("passwd")) {
            return Answer("1002", "手机号或密码错误")
        }
        val detail = userDetail(user, newSession(phone))
        return if (user.get("mustChangePwd")?.asBoolean == true) {
            Answer("1005", "为了您的账户安全，请先修改初始密码", detail)
        } else {
            Answer("0000", "登录成功", detail)
        }
    }

    /** The password as the app signs it: the one last set, else the seed's */
    fun passwdSign(user: JsonObject): String = user.str("passwdSign").ifEmpty { md5(user.str("phoneNo") + user.str("password")) }

    private fun agentList(call: Call): Answer {
        val user = call.user ?: return Answer("1101", "请重新登录")
        val agents = user.getAsJsonArray("agents").filter { it.asJsonObject.str("status") == "0" }
        return Answer("0000", "成功", mapOf("list" to agents))
    }

    private fun switchAgent(call: Call): Answer {
        val user = call.user ?: return Answer("1101", "请重新登录")
        val agent = user.getAsJsonArray("agents").map { it.asJsonObject }
            .firstOrNull { it.str("agentUserId") == call.detail.str("agentUserId") }
            ?: return Answer("2001", "服务商不存在")
        val detail = userDetail(user, newSession(user.str("phoneNo"))).apply {
            addProperty("agentCode", agent.str("agentCode"))
            addProperty("orgName", agent.str("agentName"))
        }
        return Answer("0000", "切换成功", detail)
    }

    /** The user as the app reads it, with its token: the new session key under 3DES with keyB */
    private fun userDetail(user: JsonObject, sessionKey: String): JsonObject = user.deepCopy().apply {
        remove("password"); remove("agents"); remove("mustChangePwd"); remove("passwdSign")
        addProperty("token", hex(des3(unhex(seed.str("keyB")), unhex(sessionKey))))
    }

    private fun newSession(phone: String): String {
        val key = hex(ByteArray(24).also { SecureRandom().nextBytes(it) })
        sessions[phone] = key
        return key
    }

    private fun des3(key: ByteArray, data: ByteArray): ByteArray =
        Cipher.getInstance("DESede/ECB/NoPadding").run {
            init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "DESede"))
            doFinal(data)
        }

    companion object {
        fun md5(text: String) = hex(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))
        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02X".format(it) }
        fun unhex(s: String) = ByteArray(s.length / 2) { s.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

        /** Runs the stand-in alone: port from -Dnagent.port, default 18080 */
        @JvmStatic
        fun main(args: Array<String>) {
            StubServer(Integer.getInteger("nagent.port", 18080)).start()
            println("stand-in server on http://127.0.0.1:${Integer.getInteger("nagent.port", 18080)}")
        }
    }
}

/** A field as text, "" when absent or null */
fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
