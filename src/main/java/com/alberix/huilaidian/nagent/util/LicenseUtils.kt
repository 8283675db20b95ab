package com.alberix.huilaidian.nagent.util

/**
 * 营业执照号校验
 */
object LicenseUtils {
    /** 统一社会信用代码用到的字符（不含 I、O、S、V、Z） */
    private const val CODES = "0123456789ABCDEFGHJKLMNPQRTUWXY"
    private val WEIGHTS = intArrayOf(1, 3, 9, 27, 19, 26, 16, 17, 20, 29, 25, 13, 8, 24, 10, 30, 28)

    /**
     * 18 位统一社会信用代码（末位校验码正确），或旧版 15 位数字注册号
     */
    fun isLicense(license: String?): Boolean {
        val code = license?.trim()?.uppercase() ?: return false
        if (code.matches(Regex("\\d{15}"))) return true
        if (code.length != 18 || code.any { CODES.indexOf(it) < 0 }) return false
        var sum = 0
        for (i in 0 until 17) sum += CODES.indexOf(code[i]) * WEIGHTS[i]
        val check = (31 - sum % 31) % 31
        return code[17] == CODES[check]
    }
}
