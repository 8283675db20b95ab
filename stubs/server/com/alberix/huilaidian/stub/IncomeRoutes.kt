// Stand-in routes of merchant onboarding (进件): the scene-app switch, the card-BIN check, the file
// service that keeps uploaded photos and serves files and contract PDFs, OCR (which cannot be had:
// it answers "not recognised" for a stored picture), the organisation pickers, fee templates, and
// the applications (drafts, incoming, fees, e-contract code), which enter the merchants' store of
// MerchantRoutes.kt; ModifyRoutes.kt answers submitMrch; reverse geocoding of a position. Seeded from data/income.json.
package com.alberix.huilaidian.stub

import com.google.gson.JsonArray
import com.google.gson.JsonObject

fun StubServer.incomeRoutes() {
    val data = data("income")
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

    // the file service: GET (HEAD: its length only) gives a stored file (by its path under /nagent-fds/)
    // or a contract (contract/<number>.pdf) drawn up when asked for; POST is a multipart form with
    // mpos_token (the session key) and a "file" part
    raw["/nagent-fds/"] = fds@{ exchange ->
        if (exchange.requestMethod != "POST") {
            val name = exchange.requestURI.path.removePrefix("/nagent-fds/")
            val stored = files[name] ?: Regex("contract/(\\w+)\\.pdf").matchEntire(name)?.let { contractPdf(it.groupValues[1]) }
            stored?.let { exchange.responseHeaders.set("Content-Length", "${it.size}") }
            val body = stored?.takeIf { exchange.requestMethod == "GET" }
            exchange.sendResponseHeaders(if (stored == null) 404 else 200, body?.size?.toLong() ?: -1)
            return@fds exchange.responseBody.use { it.write(body ?: ByteArray(0)) }
        }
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

    // No recognition is done here: a picture id known to either file store always gets ocrStatus
    // "0" with the message 未识别 and only the cardType sent back, where a real OCR service would
    // return what it read from the image.
    routes["public/ocrInfo"] = { call ->
        if (call.detail.str("picId") !in files && call.detail.str("picId") !in cosFiles) StubServer.Answer("3001", "图片不存在")
        else ok(mapOf("ocrStatus" to "0", "cardType" to call.detail.str("cardType")), "未识别")
    }

    // the organisations of each agent, a flat list (parent "" for an agent's top one), with their customer managers
    val orgs = data.getAsJsonArray("orgs").map { it.asJsonObject }
    fun children(orgNo: String) = orgs.filter { it.str("parent") == orgNo }
    fun orgInfo(o: JsonObject) = mapOf("orgNo" to o.str("orgNo"), "orgName" to o.str("orgName"),
        "platformCode" to o.str("platformCode"), "leaf" to if (children(o.str("orgNo")).isEmpty()) "1" else "0")
    fun org(call: StubServer.Call) = orgs.firstOrNull { it.str("orgNo") == call.detail.str("orgNo") }

    routes["ems/organization/orgLists"] = { call ->
        val mine = orgs.filter { it.str("agentCode") == call.user?.str("agentCode") }
        val orgNo = call.detail.str("orgNo")
        val org = mine.firstOrNull { if (orgNo.isEmpty()) it.str("parent").isEmpty() else it.str("orgNo") == orgNo }
        if (orgNo.isNotEmpty() && org == null) StubServer.Answer("3101", "机构不存在")
        else ok(mapOf("currOrgNo" to org?.str("orgNo"), "currOrgName" to org?.str("orgName"), "platformCode" to org?.str("platformCode"),
            "leaf" to if (org == null || children(org.str("orgNo")).isEmpty()) "1" else "0", "needLast" to "1",
            "orgInfos" to (org?.let { children(it.str("orgNo")).map(::orgInfo) } ?: emptyList())))
    }
    routes["ems/customerManager"] = { call ->
        org(call)?.let { o -> ok(mapOf("orgInfos" to (o.getAsJsonArray("managers") ?: JsonArray()).map { it.asJsonObject }
            .map { mapOf("orgNo" to it.str("phoneNo"), "orgName" to it.str("name")) })) } ?: StubServer.Answer("3101", "机构不存在")
    }
    routes["agent/getAgentChannel"] = { call ->
        ok(data.getAsJsonArray("channels").map { it.asJsonObject }.filter { it.str("agentCode") == call.user?.str("agentCode") })
    }
    // the fee template and settlement-time fees of an organisation
    routes["mrchReg/mrchFee"] = { call -> if (org(call) == null) StubServer.Answer("3104", "机构未配置费率") else ok(data.getAsJsonObject("feeTemplate")) }
    routes["v3/mrchReg/settAccTimeServiceFee"] = { call ->
        if (org(call) == null) StubServer.Answer("3104", "机构未配置费率") else ok(data.getAsJsonObject("settAccTime"))
    }

    // reverse geocoding: the nearest district of the data (within a degree), named as in the area table (acct.json)
    val areas = data("acct").getAsJsonArray("areas").map { it.asJsonObject }.associateBy { it.str("cupAreaId") }
    // No outside location service is called: the point is matched to the nearest district of the
    // data by plain degree distance, and anything farther than one degree gets 3201.
    routes["location/getTencentLocation"] = { call ->
        val (lat, lng) = listOf("lat", "lng").map { call.detail.str(it).toDoubleOrNull() ?: 0.0 }
        fun away(d: JsonObject) = Math.hypot(d.get("lat").asDouble - lat, d.get("lng").asDouble - lng)
        val near = data.getAsJsonArray("districts").map { it.asJsonObject }.minByOrNull(::away)?.takeIf { away(it) <= 1 }
        if (near == null) StubServer.Answer("3201", "该位置不在服务范围内") else {
            val district = areas.getValue(near.str("districtCode"))
            val city = areas.getValue(district.str("cupAreaParentId"))
            val province = areas.getValue(city.str("cupAreaParentId"))
            ok(mapOf("nation" to "中国", "province" to province.str("cupAreaName"), "provinceCode" to province.str("cupAreaId"),
                "city" to city.str("cupAreaName"), "cityCode" to city.str("cupAreaId"), "district" to district.str("cupAreaName"),
                "districtName" to district.str("cupAreaName"), "districtCode" to district.str("cupAreaId"), "street" to near.str("street")))
        }
    }

    /** An application enters the merchants' store (MerchantRoutes.kt) with the fields sent, as 已录入 (1) until submitted */
    fun store(call: StubServer.Call): JsonObject {
        val logNo = call.detail.str("incomLogNo")
        val m = merchant("", logNo).takeIf { logNo.isNotEmpty() } ?: JsonObject().also {
            seq++
            it.addProperty("logNo", "L9%05d".format(seq))
            it.addProperty("mrchNo", "M9%05d".format(seq))
            merchants.add(it)
        }
        call.detail.entrySet().filter { it.value.isJsonPrimitive && it.key !in listOf("incomLogNo", "mrchNo", "mrchStatus") }
            .forEach { m.add(it.key, it.value) }
        m.addProperty("agentCode", call.user?.str("agentCode"))
        m.addProperty("mrchStatus", 1)
        return m
    }
    val numbers = { m: JsonObject -> mapOf("incomLogNo" to m.str("logNo"), "mrchNo" to m.str("mrchNo")) }

    routes["mrchReg/draft"] = { call -> ok(numbers(store(call)), "草稿已保存") }

    routes["mrchReg/incoming"] = { call ->
        val missing = listOf("mrchName" to "商户名称", "mrchIdCardNo" to "经营者身份证", "settBankAccNo" to "结算卡号")
            .firstOrNull { call.detail.str(it.first).isEmpty() }
        if (missing != null) StubServer.Answer("3002", "${missing.second}不能为空")
        else ok(numbers(store(call)))
    }

    // fees of an entered application; one that uses the e-contract waits for the merchant's SMS code
    routes["mrchReg/incomingAdditional"] = { call ->
        val m = merchant(call.detail.str("mrchNo"), call.detail.str("incomLogNo"))
        if (m == null) StubServer.Answer("3003", "进件记录不存在") else {
            m.add("fee", JsonObject().apply {
                call.detail.entrySet().filter { it.value.isJsonPrimitive && (it.key.startsWith("fee") || it.key.startsWith("settAcc")) }
                    .forEach { add(it.key, it.value) }
            })
            val eSign = call.detail.str("useESign") == "1"
            m.addProperty("useESign", call.detail.str("useESign"))
            if (eSign) m.addProperty("esignStatus", "0")
            ok(numbers(m) + mapOf("useESign" to m.str("useESign"), "esignStatus" to m.str("esignStatus").ifEmpty { null },
                "cntNo" to "CNT" + m.str("logNo"), "esignUrl" to if (eSign) "contract/CNT${m.str("logNo")}.pdf" else null))
        }
    }
    routes["esign/authCode"] = { call ->
        val m = merchant(call.detail.str("mrchNo"))
        when {
            m == null -> StubServer.Answer("3003", "进件记录不存在")
            // Type 1 only answers 验证码已发送; no SMS is sent, and the code the next call must match is
            // the fixed eSignCode of the data file.
            call.detail.str("type") == "1" -> ok(null, "验证码已发送")
            call.detail.str("authCode") != data.str("eSignCode") -> ok(mapOf("status" to "0", "errCode" to "E01", "errMsg" to "验证码错误"))
            else -> { m.addProperty("esignStatus", "1"); ok(mapOf("status" to "1")) }
        }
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

/** A one-page PDF that names the contract [number] */
private fun contractPdf(number: String): ByteArray {
    val text = "BT /F1 24 Tf 72 720 Td (Contract $number) Tj ET"
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
        "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>", "<< /Length ${text.length} >>\nstream\n$text\nendstream")
    val pdf = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> pdf.length.also { pdf.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = pdf.length
    pdf.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { pdf.append("%010d 00000 n \n".format(it)) }
    return pdf.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n").toString().toByteArray(Charsets.US_ASCII)
}
