package com.alberix.huilaidian.nagent.util

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * 3DES（ECB，无填充）加解密
 */
object CryptoUtil {
    private const val TRANSFORMATION = "DESede/ECB/NoPadding"

    fun des3(key: ByteArray, data: ByteArray): ByteArray = doFinal(Cipher.ENCRYPT_MODE, key, data)

    fun undes3(key: ByteArray, data: ByteArray): ByteArray = doFinal(Cipher.DECRYPT_MODE, key, data)

    private fun doFinal(mode: Int, key: ByteArray, data: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(mode, SecretKeySpec(key, "DESede"))
        return cipher.doFinal(data)
    }
}
