package com.alberix.huilaidian.nagent.util

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.common.Constants
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.Signature
import java.security.spec.PKCS8EncodedKeySpec
import android.util.Base64

/**
 * 报文签名与敏感字段加密
 */
class SignUtil {
    /**
     * MD5签名：非空字段（不含signValue）按键名排序拼成 k=v&k=v，再接 &key=密钥，取大写MD5
     */
    fun getMD5Signature(key: String, params: Map<String, String?>): String {
        val content = params.filter { it.key != "signValue" && !it.value.isNullOrEmpty() }
            .toSortedMap().entries.joinToString("&") { "${it.key}=${it.value}" }
        return getStringMD5("$content&key=$key")
    }

    companion object {
        fun getStringMD5(text: String): String =
            ByteUtils.bytes2HexString(MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)))

        /** 登录密码摘要：手机号+密码 的MD5 */
        fun getPWDSign(text: String): String = getStringMD5(text)

        /**
         * 敏感字段密文：以会话密钥3DES加密（零字节补齐到8字节），十六进制
         */
        fun getChiperText(text: String?): String {
            val bytes = (text ?: "").toByteArray(Charsets.UTF_8)
            val padded = bytes.copyOf((bytes.size + 7) / 8 * 8)
            val key = ByteUtils.hexString2Bytes(AppConfig.getStringValue(Constants.KEY_BACK))
            return ByteUtils.bytes2HexString(CryptoUtil.des3(key, padded))
        }

        /** SHA1withRSA签名，Base64 */
        fun sha1WithRsaSign(content: String): String {
            val keySpec = PKCS8EncodedKeySpec(Base64.decode(Constants.RSA_PRIVATE_KEY, Base64.NO_WRAP))
            val signature = Signature.getInstance("SHA1withRSA")
            signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(keySpec))
            signature.update(content.toByteArray(Charsets.UTF_8))
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP)
        }
    }
}
