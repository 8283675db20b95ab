// Stand-in for the certification service (银行卡要素认证, 企业工商查询), which cannot be had: under
// /tj_certification/ it takes the app's JSON requests, decrypts the RSA fields with the private key
// of data/cert.json (the app holds its public key), checks the MD5 signature of a card check, and
// answers from the accounts and companies of that file. It also turns the onboarding checks on in
// the parameters (public/paramInfo, P0012) of the orgs that cert.json lists.
package com.alberix.huilaidian.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.security.KeyFactory
import java.security.spec.PKCS8EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

fun StubServer.certRoutes() {
    val data = data("cert")
    val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(data.str("privateKey"))))
    fun decrypt(text: String): String = if (text.isEmpty()) "" else Cipher.getInstance("RSA/ECB/PKCS1Padding").run {
        init(Cipher.DECRYPT_MODE, key)
        doFinal(Base64.getDecoder().decode(text)).toString(Charsets.UTF_8)
    }
    val cards = data.getAsJsonArray("cards").map { it.asJsonObject }
    val companies = data.getAsJsonArray("companies").map { it.asJsonObject }

    /** status 00 一致, 01 不一致, 02 无此卡, 05 签名错误, 06 机构号错误 */
    fun cert(req: JsonObject): Map<String, String> {
        if (req.str("instId") != data.str("instId")) return mapOf("status" to "06")
        val f = listOf("termId", "type", "accountNo", "name", "idCard", "phoneNo").associateWith { decrypt(req.str(it)) }
        // the fields that the type signs and compares, as the app's CertServiceReq.md5() joins them
        val fields = when (f["type"]) {
            "01" -> listOf("accountNo", "name")
            "02" -> listOf("accountNo", "idCard")
            "03" -> listOf("accountNo", "name", "idCard")
            "04" -> listOf("accountNo", "name", "idCard", "phoneNo")
            else -> emptyList()
        }
        val signed = (listOf(req.str("instId"), req.str("date"), req.str("time"), f["termId"]) + fields.map { f[it] }).joinToString("|")
        if (StubServer.md5(signed).lowercase() != req.str("md5")) return mapOf("status" to "05")
        val card = cards.firstOrNull { it.str("accountNo") == f["accountNo"] } ?: return mapOf("status" to "02")
        return mapOf("status" to if (fields.isNotEmpty() && fields.all { card.str(it) == f[it] }) "00" else "01")
    }

    /** state 01 查到, 02 未查到; companyName is the licence number or the registered name */
    fun company(req: JsonObject): Map<String, String?> {
        if (req.str("instId") != data.str("instId") || decrypt(req.str("productId")) !in data.getAsJsonArray("products").map { it.asString }) {
            return mapOf("state" to "02")
        }
        val name = decrypt(req.str("companyName"))
        val found = companies.firstOrNull { it.str("creditCode") == name || it.str("entName") == name } ?: return mapOf("state" to "02")
        return mapOf("state" to "01", "entStatus" to found.str("entStatus"), "entName" to found.str("entName"), "frName" to found.str("frName"))
    }

    raw["/tj_certification/"] = { exchange ->
        val req = JsonParser.parseString(exchange.requestBody.readBytes().toString(Charsets.UTF_8).ifEmpty { "{}" }).asJsonObject
        val answer = when (exchange.requestURI.path.removePrefix("/tj_certification/")) {
            "certService/cert" -> cert(req)
            "hydCompany/companyQuery" -> company(req)
            else -> null
        }
        val bytes = Gson().toJson(answer ?: mapOf("msg" to "无此接口")).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    // the orgs of cert.json check the settlement card (P0012 01) and the company (P0012 02) on onboarding
    val params = routes.getValue("public/paramInfo")
    val checkOrgs = data.getAsJsonArray("checkOrgs").map { it.asString }
    routes["public/paramInfo"] = { call ->
        val answer = params(call)
        if (call.detail.str("orgNo") !in checkOrgs) answer else {
            @Suppress("UNCHECKED_CAST") val infos = ((answer.detail as Map<String, Any?>)["paramInfos"] as Iterable<Any?>).toMutableList()
            listOf("01", "02").forEach { infos += mapOf("paramType" to "P0012", "paramCode" to it, "paramCodeValue" to "1") }
            ok(mapOf("paramInfos" to infos))
        }
    }
}
