/*
 * Encrypts a string with an RSA public key sent as Base64 X.509 bytes, building a fresh Cipher on
 * every call. Because there is a single doFinal, the UTF-8 text must fit one PKCS#1 block: the key
 * size in bytes minus 11, which is 245 bytes for a 2048-bit key. NO_WRAP keeps line breaks out of
 * the result.
 */
package net.welvenia.android.postar.certification

import android.util.Base64

import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec

import javax.crypto.Cipher

object RSAUtils {
    /**
     * 用 Base64 编码的 X.509 公钥（RSA/ECB/PKCS1Padding）加密 UTF-8 文本，结果 Base64 编码；data 为 null 时返回 null
     */
    fun encryptData(data: String?, publicKey: String): String? {
        data ?: return null
        val keySpec = X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT))
        val key = KeyFactory.getInstance("RSA").generatePublic(keySpec)
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        return Base64.encodeToString(cipher.doFinal(data.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)
    }
}
