package com.alberix.huilaidian.stub

import com.sun.net.httpserver.HttpExchange
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Push registration ids, COS temporary keys and the files they sign for (objects under the folder
 * of the system property cos.root, as the COS stand-in stores them; an object registered through
 * cos/fileUpload is also read at its plain accessUrl), mini-program versions and
 * their wgt packages (made from data/push.json).
 */
fun StubServer.pushRoutes() {
    val data = data("push")
    val cos = data.getAsJsonObject("cos")
    val applets = data.getAsJsonArray("applets").map { it.asJsonObject }
    /** registration id of each phone number */
    val regIds = mutableMapOf<String, String>()
    /** secretKey and expiry (seconds) of each issued secretId */
    val secrets = mutableMapOf<String, Pair<String, Long>>()
    val random = SecureRandom()
    fun token(n: Int) = StubServer.hex(ByteArray(n).also { random.nextBytes(it) })

    routes["user/modifyRegId"] = { call ->
        val regId = call.detail.str("regId")
        if (regId.isEmpty()) StubServer.Answer("2001", "注册id不能为空")
        else ok().also { regIds[call.user!!.str("phoneNo")] = regId }
    }

    routes["cos/getTmpSecret"] = {
        val now = System.currentTimeMillis() / 1000
        val id = "AKID" + token(8)
        val key = token(16)
        val expired = now + cos.get("secretSeconds").asLong
        synchronized(secrets) { secrets[id] = key to expired }
        ok(mapOf("tmpSecretId" to id, "tmpSecretKey" to key, "sessionToken" to token(16), "startTime" to now,
            "expiredTime" to expired, "bucketName" to cos.str("bucket"), "region" to cos.str("region")))
    }

    // a COS object the app put (key filePath + fileID) is registered under its file id; one the store does not hold is refused
    routes["cos/fileUpload"] = { call ->
        val key = call.detail.str("filePath") + call.detail.str("fileID")
        if (System.getProperty("cos.root")?.let { File(it, key).isFile } != true) StubServer.Answer("6001", "文件不存在")
        else ok().also { cosFiles[call.detail.str("fileID")] = key }
    }

    routes["app/appletsVersion"] = { call ->
        val asked = call.detail.getAsJsonArray("appletsIdList")?.map { it.asJsonObject } ?: emptyList()
        val updated = asked.mapNotNull { ask ->
            applets.firstOrNull { it.str("appletsId") == ask.str("appletsId") }
                ?.takeIf { newer(it.str("appletsVersion"), ask.str("appletsVersion")) }
                ?.let {
                    mapOf("appletsId" to it.str("appletsId"), "appletsName" to it.str("appletsName"), "logoUrl" to "",
                        "appletsVersion" to it.str("appletsVersion"),
                        "packageUrl" to "http://127.0.0.1:$port/applets/${it.str("appletsId")}-${it.str("appletsVersion")}.wgt")
                }
        }
        ok(mapOf("appletsIdUpdatedList" to updated))
    }

    raw["/applets/"] = { exchange ->
        val name = exchange.requestURI.path.removePrefix("/applets/").removeSuffix(".wgt")
        val app = applets.firstOrNull { name == it.str("appletsId") + "-" + it.str("appletsVersion") }
        if (app == null) send(exchange, 404, "no such package".toByteArray())
        else send(exchange, 200, wgt(app.str("appletsId"), app.str("appletsName"), app.str("appletsVersion"), app.str("versionCode")))
    }

    raw["/cos/"] = { exchange ->
        val key = URLDecoder.decode(exchange.requestURI.rawPath.removePrefix("/cos/"), "UTF-8")
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val secret = synchronized(secrets) { secrets[query["q-ak"]] }
        val root = System.getProperty("cos.root")?.let(::File)
        val file = root?.let { File(it, key) }
        when {
            // The check accepts q-sign only as the lowercase hex HMAC-SHA1 of "get /" plus the
            // object key, computed with the issued secretKey, and ignores the sessionToken.
            // Tencent COS works differently: it derives a sign key by HMAC-SHA1 over q-key-time.
            // It then signs a string that carries the SHA-1 of the method, path, parameters and
            // headers, and with temporary keys it also checks the security token.
            key !in cosFiles.values && (secret == null || secret.second < System.currentTimeMillis() / 1000 ||
                query["q-sign"] != hmacSha1(secret.first, "get /$key")) -> send(exchange, 403, "AccessDenied".toByteArray())
            file == null || !file.canonicalPath.startsWith(root.canonicalPath + File.separator) || !file.isFile ->
                send(exchange, 404, "NoSuchKey".toByteArray())
            else -> send(exchange, 200, file.readBytes())
        }
    }
}

/** a.b.c versions compared part by part as numbers */
private fun newer(version: String, than: String): Boolean {
    val a = version.split(".").map { it.toIntOrNull() ?: 0 }
    val b = than.split(".").map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(a.size, b.size)) {
        val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }
        if (d != 0) return d > 0
    }
    return false
}

/** A wgt package: a zip with the app's manifest.json and a first page */
private fun wgt(appId: String, name: String, version: String, code: String): ByteArray {
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        zip.putNextEntry(ZipEntry("manifest.json"))
        zip.write("""{"id":"$appId","name":"$name","version":{"name":"$version","code":"$code"}}""".toByteArray())
        zip.putNextEntry(ZipEntry("index.html"))
        zip.write("<html><body>$name</body></html>".toByteArray())
    }
    return out.toByteArray()
}

private fun hmacSha1(key: String, text: String): String =
    Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA1")) }
        .doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }

private fun send(exchange: HttpExchange, status: Int, body: ByteArray) {
    exchange.sendResponseHeaders(status, body.size.toLong())
    exchange.responseBody.use { it.write(body) }
}
