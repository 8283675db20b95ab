/*
 * Signs outgoing PublicReq objects and checks signatures on PublicRsp objects, picking the scheme
 * from signType: 01 is MD5 with a fixed key, 02 is MD5 with a key stored through AppConfig, and 03
 * is SHA1withRSA over sorted JSON fields. The MD5 schemes sign a flat string map built by
 * convertMap or convertMap1. The RSA scheme serializes the whole object with Gson and passes it to
 * sign. Signing must run after reqDetail and clientId are final, because both feed the signature;
 * RequestBodyConverter fills reqDetail first and then calls calcuSignValue.
 */
@file:JvmName("ConverterFactoryKt")

package com.alberix.huilaidian.nagent.httploader

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.util.SignUtil
import com.alberix.huilaidian.nagent.util.TLog
import org.json.JSONException
import org.json.JSONObject

/**
 * Writes signValue in place, and an unknown signType leaves it untouched. Schemes 02 and 03
 * overwrite clientId with the phone number before signing, so the signed value matches what is
 * sent.
 */
fun PublicReq<*>.calcuSignValue() {
    var key: String
    when (signType) {
        //使用保存的密钥进行MD5签名
        "02" -> {
            key = AppConfig.getStringValue(Constants.KEY_BACK)
            this.clientId = AppConfig.getPhoneNo()

            this.signValue = SignUtil().getMD5Signature(key, this.convertMap())
        }

        //固定MD5签名
        "01" -> {
            key = Constants.MD5_KEY
            this.signValue = SignUtil().getMD5Signature(key, this.convertMap())
        }
        "03" -> {
            clientId = AppConfig.getPhoneNo()
            val obj = Gson().toJsonTree(this)
            this.signValue = sign(obj)
        }
    }


}

/**
 * Null fields become empty strings and a null reqDetail becomes "{}", so the map always has the
 * same seven keys. signValue is added as an eighth key only when isFilterSign is false, which is
 * how the form body is built.
 */
internal fun PublicReq<*>.convertMap(isFilterSign: Boolean = true): Map<String, String> {
    val c = mutableMapOf<String, String>()
    c.put("platformCode", platformCode ?: "")
    c.put("clientId", clientId ?: "")
    c.put("clientType", clientType ?: "")
    c.put("reqDetail", reqDetail ?: "{}")
    c.put("timestamp", timestamp ?: "")
    c.put("clientVersion", clientVersion ?: "")
    c.put("signType", signType)
    if (!isFilterSign)
        c.put("signValue", signValue ?: "")
    return c

}

private fun PublicRsp<*>.convertMap1(): Map<String, String> {
    val c = mutableMapOf<String, String>()
    c.put("respCode", respCode ?: "")
    c.put("respMsg", respMsg ?: "")
    c.put("timestamp", timestamp ?: "")
    // A null respDetail is serialized from an empty Any object, giving "{}", so the key is always
    // present.
    val respDetail = Gson().toJson(respDetail ?: Any())
    c.put("respDetail", respDetail)
    c.put("timestamp", timestamp ?: "")
    c.put("signType", signType ?: "")
    return c

}

fun PublicReq<*>.shaRSASign() {
    this.clientId = AppConfig.getPhoneNo()
    val toJson = Gson().toJsonTree(this)
    this.signValue = sign(toJson)
}

/**
 * 按键名排序拼接非空字段（不含signValue），再进行SHA1withRSA签名
 */
fun sign(jsonElement: JsonElement): String {
    // Throws IllegalStateException if the element is not a JSON object. The keys are sorted before
    // signValue is removed, so signValue stays in the name list but is skipped below because get
    // returns null for it.
    val jsonObject = jsonElement.asJsonObject
    val elementNames = jsonObject.keySet().toMutableList() // 获取JsonObject对象所有的键集合
    elementNames.sort()
    jsonObject.remove("signValue") //删除signValue
    var sortStr = ""
    val iterator = elementNames.iterator()
    val temp = StringBuilder()
    while (iterator.hasNext()) {
        val elementName = iterator.next()
        // Primitives contribute their raw string without quotes, while nested objects and arrays
        // contribute their JSON text. Example: a="1", b="", c="3" gives "a=1&c=3", because the
        // empty b is skipped.
        val temp2 = jsonObject.get(elementName)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
        if (temp2?.isNotEmpty() == true) {
            temp.append("$elementName=$temp2")
        }else{
            continue
        }
        if (iterator.hasNext()) {
            temp.append("&")
        }

    }
    sortStr = temp.toString()

    TLog.e("sign", "sign", "签名原数据 == $sortStr")
    return SignUtil.sha1WithRsaSign(sortStr)
}

fun PublicRsp<*>.verifySign(): Boolean {
    var key: String
    // Recomputes the signature with the same scheme and compares it. Any signType other than 01 to
    // 03, including null, counts as a failed check.
    return when (signType) {
        //使用保存的密钥进行MD5签名
        "02" -> {
            key = AppConfig.getStringValue(Constants.KEY_BACK)
            this.signValue == SignUtil().getMD5Signature(key, this.convertMap1())
        }

        //固定MD5签名
        "01" -> {
            key = Constants.MD5_KEY
            this.signValue == SignUtil().getMD5Signature(key, this.convertMap1())
        }
        "03" -> {
            // The whole response, including respDetail, goes through sign, which drops signValue
            // before joining the fields.
            val obj = Gson().toJsonTree(this)
            this.signValue == sign(obj)
        }

        else -> {
            false
        }
    }
}

/**
 * Performs the same comparison as the 03 branch of verifySign, without looking at signType.
 */
fun PublicRsp<*>.shaRSASign(): Boolean {
    val obj = Gson().toJsonTree(this)
    return this.signValue == sign(obj)
}

@Throws(JSONException::class)
fun PublicRsp<*>.convertMap(): Map<String, String> {
    // Round-trips through org.json so every value, including nested objects, ends up as its string
    // form. The key order follows JSONObject and is not sorted.
    val obj = JSONObject(Gson().toJson(this))
    obj.remove("signValue")
    val sort = obj.keys()
    val temp = mutableMapOf<String, String>()
    while (sort.hasNext()) {
        val key = sort.next()
        temp[key] = obj[key].toString()
    }
    return temp
}
