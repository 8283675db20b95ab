// Stand-in routes of merchant onboarding (进件): the scene-app switch, the card-BIN check, the file
// service that keeps uploaded photos, OCR (which cannot be had: it answers "not recognised" for a
// stored picture), and the applications: drafts, incoming, submit. Seeded from data/income.json.
package com.alberix.huilaidian.stub

fun StubServer.incomeRoutes() {
    val data = data("income")
    val files = mutableMapOf<String, ByteArray>()
    /** applications entered through the app, in order: the fields it sent, its numbers and status */
    val applications = mutableListOf<MutableMap<String, Any?>>()
    var seq = 0

    routes["app/getConfigOther"] = { call ->
        val apps = data.getAsJsonArray("sceneApps").map { it.asJsonObject }
            .filter { it.str("appType") == call.detail.str("appType") }
            .filter { it.str("orgCode").isEmpty() || it.str("orgCode") == call.detail.str("orgCode") }
        ok(mapOf("data" to apps, "isDisplay" to if (apps.isEmpty()) "0" else "1"))
    }

    routes["mrchReg/checkCardBin"] = { call ->
        val cardNo = call.detail.str("cardNo")
        val bin = data.getAsJsonArray("cardBins").map { it.asJsonObject }.firstOrNull { cardNo.startsWith(it.str("bin")) }
        val restricted = bin != null && data.getAsJsonArray("restrictedBanks").any { it.asString == bin.str("bankCode") }
        ok(mapOf(
            "isCheckSuccess" to (bin != null && !restricted), "isCheckFail" to restricted, "isCheckUnKnow" to (bin == null),
            "checkMsg" to when {
                bin == null -> "无法识别该卡号的发卡行"
                restricted -> "机构限制${bin.str("bankName")}卡进件，请更换结算卡"
                else -> "校验通过"
            },
            "restrictCardBin" to restricted, "shOrgNo" to call.detail.str("orgNo"),
            "bankCode" to bin?.str("bankCode"), "bankAddress" to bin?.str("bankAddress"),
            "bankBranchCode" to bin?.str("bankBranchCode"), "bankBranchName" to bin?.str("bankBranchName")))
    }

    // the file service: a multipart form with mpos_token (the session key) and a "file" part
    raw["/nagent-fds/"] = { exchange ->
        val body = exchange.requestBody.readBytes()
        val boundary = "--" + (exchange.requestHeaders.getFirst("Content-Type") ?: "").substringAfter("boundary=", "")
        val parts = splitMultipart(body, boundary)
        val file = parts["file"]
        val answer = when {
            file == null || file.isEmpty() -> mapOf("success" to false, "msg" to "没有文件")
            !sessionKeyKnown(parts["mpos_token"]?.toString(Charsets.UTF_8)) -> mapOf("success" to false, "msg" to "鉴权失败，请重新登录")
            else -> {
                val name = "P%06d.png".format(files.size + 1)
                files[name] = file
                mapOf("success" to true, "msg" to "上传成功", "data" to mapOf("fileName" to name))
            }
        }
        val bytes = com.google.gson.Gson().toJson(answer).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    routes["public/ocrInfo"] = { call ->
        if (call.detail.str("picId") !in files) StubServer.Answer("3001", "图片不存在")
        else ok(mapOf("ocrStatus" to "0", "cardType" to call.detail.str("cardType")), "未识别")
    }

    fun store(call: StubServer.Call, status: String): MutableMap<String, Any?> {
        val fields = com.google.gson.Gson().fromJson<MutableMap<String, Any?>>(call.detail, MutableMap::class.java)
        val old = applications.firstOrNull { it["incomLogNo"] != null && it["incomLogNo"] == fields["incomLogNo"] }
        val app = old ?: mutableMapOf<String, Any?>().also { applications.add(it) }
        app.putAll(fields)
        if (app["incomLogNo"] == null) {
            seq++
            app["incomLogNo"] = "L%08d".format(seq)
            app["mrchNo"] = "M%08d".format(seq)
        }
        app["mrchStatus"] = status
        app["agentCode"] = call.user?.str("agentCode")
        return app
    }

    routes["mrchReg/draft"] = { call ->
        val app = store(call, "0")
        ok(mapOf("incomLogNo" to app["incomLogNo"], "mrchNo" to app["mrchNo"]), "草稿已保存")
    }

    routes["mrchReg/incoming"] = { call ->
        val missing = listOf("mrchName" to "商户名称", "mrchIdCardNo" to "经营者身份证", "settBankAccNo" to "结算卡号")
            .firstOrNull { call.detail.str(it.first).isEmpty() }
        if (missing != null) StubServer.Answer("3002", "${missing.second}不能为空")
        else store(call, "1").let { ok(mapOf("incomLogNo" to it["incomLogNo"], "mrchNo" to it["mrchNo"])) }
    }

    routes["mrchReg/submitMrch"] = { call ->
        val app = applications.firstOrNull { it["incomLogNo"] == call.detail.str("incomLogNo") }
        if (app == null) StubServer.Answer("3003", "进件记录不存在")
        else { app["mrchStatus"] = "2"; ok(null, "提交成功") }
    }
}

/** The parts of a multipart form by name */
private fun splitMultipart(body: ByteArray, boundary: String): Map<String, ByteArray> {
    val text = String(body, Charsets.ISO_8859_1)
    return text.split(boundary).mapNotNull { part ->
        val head = part.substringBefore("\r\n\r\n", "")
        val name = Regex("name=\"([^\"]+)\"").find(head)?.groupValues?.get(1) ?: return@mapNotNull null
        name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
    }.toMap()
}
