/*
 * Hashes text as UTF-8 with MD5 and prints each of the 16 digest bytes as two lowercase hex
 * digits, giving 32 characters.
 */
package net.welvenia.android.postar.certification

import java.security.MessageDigest

object MD5Util {
    /** UTF-8 字节的 MD5，小写十六进制 */
    fun md5Encode(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
}
