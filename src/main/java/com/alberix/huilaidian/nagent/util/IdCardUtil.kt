package com.alberix.huilaidian.nagent.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 居民身份证号校验
 */
object IdCardUtil {
    private val WEIGHTS = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    private const val CHECK_CODES = "10X98765432"

    /**
     * 15 位或 18 位身份证号：出生日期有效且不晚于今天；18 位的末位校验码正确（x 不区分大小写）
     */
    fun isValidatedAllIdcard(idCard: String?): Boolean {
        val id = idCard?.trim()?.uppercase(Locale.ROOT) ?: return false
        return when {
            id.matches(Regex("\\d{15}")) -> isValidBirthday("19" + id.substring(6, 12))
            id.matches(Regex("\\d{17}[\\dX]")) -> isValidBirthday(id.substring(6, 14)) && id[17] == checkCode(id)
            else -> false
        }
    }

    private fun checkCode(id: String): Char {
        var sum = 0
        for (i in 0 until 17) sum += (id[i] - '0') * WEIGHTS[i]
        return CHECK_CODES[sum % 11]
    }

    private fun isValidBirthday(yyyyMMdd: String): Boolean {
        val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA).apply { isLenient = false }
        return try {
            val birthday = format.parse(yyyyMMdd) ?: return false
            !birthday.after(Date())
        } catch (e: ParseException) {
            false
        }
    }
}
