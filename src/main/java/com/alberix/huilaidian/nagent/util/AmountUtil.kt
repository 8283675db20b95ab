package com.alberix.huilaidian.nagent.util

import android.text.TextUtils

import java.text.DecimalFormat

/**
 * 金额操作辅助类
 */
object AmountUtil {
    /**
     * 加千分点
     */
    private fun addComma(str: String): String {
        var str = str
        // Reversing lets groups be cut from the units end: "1234567" becomes "7654321", then
        // "765,432,1", and reversed back "1,234,567".
        val newstr = StringBuilder(str).reverse().toString()
        var `val` = ""
        for (i in 0 until newstr.length) {
            if (i * 3 + 3 > newstr.length) {
                `val` += newstr.substring(i * 3, newstr.length)
                break
            }
            `val` += newstr.substring(i * 3, i * 3 + 3) + ","
        }
        // A digit count divisible by three, such as "123456", ends as "654,321," because the last
        // pass adds an empty chunk.
        if (`val`.endsWith(",")) {
            `val` = `val`.substring(0, `val`.length - 1)
        }

        // 最后再反转
        str = StringBuilder(`val`).reverse().toString()
        return str
    }

    /**
     * 整数部分加千分点，小数部分保持不变
     */
    fun addDot(dollar: String): String {
        if (TextUtils.isEmpty(dollar)) {
            return ""
        }
        if (!dollar.contains(".")) {
            return addComma(dollar)
        }
        val q: String = dollar.substring(0, dollar.indexOf("."))
        val qs: String = addComma(q)
        val w: String = dollar.substring(dollar.indexOf("."), dollar.length)
        return qs + w
    }


    /**
     * 格式化为带两位小数的金额
     */
    fun toDollar(cent: Double): String {
        // The value is printed as given, not divided by 100: 3.456 gives "3.46" and 0.5 gives
        // "0.50".
        return DecimalFormat("######0.00").format(cent)
    }
}
