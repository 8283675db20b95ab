package com.alberix.huilaidian.nagent.util

/**
 * 银行卡号校验与脱敏
 */
object CheckBankCardUtils {

    /** 15 到 19 位数字且末位校验码符合 Luhn 算法 */
    fun checkBankCard(cardNo: String?): Boolean {
        if (cardNo == null || !cardNo.matches(Regex("\\d{15,19}"))) return false
        var sum = 0
        cardNo.reversed().forEachIndexed { index, c ->
            var n = c - '0'
            if (index % 2 == 1) {
                n *= 2
                if (n > 9) n -= 9
            }
            sum += n
        }
        return sum % 10 == 0
    }

    /** 保留前 6 位和后 4 位，中间以 * 代替，如 6222021234567890123 -> 622202*********0123 */
    fun encryptBankAcct(cardNo: String?): String {
        if (cardNo == null || cardNo.length <= 10) return cardNo ?: ""
        return cardNo.substring(0, 6) + "*".repeat(cardNo.length - 10) + cardNo.substring(cardNo.length - 4)
    }
}
