/*
 * Builds a string of count decimal digits, each drawn from one shared SecureRandom; a count of 0
 * or less gives an empty string.
 */
package net.welvenia.android.postar.certification

import java.security.SecureRandom

object RandomStringUtil {
    private val random = SecureRandom()

    /** count 位随机数字 */
    fun randomNumeric(count: Int): String = (1..count).map { '0' + random.nextInt(10) }.joinToString("")
}
