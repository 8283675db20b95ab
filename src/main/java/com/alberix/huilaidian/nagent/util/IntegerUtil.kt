/*
 * Converts text into numbers without throwing: isNumeric checks for an optional sign followed by
 * digits. Each parse method returns 0 for empty or "null" text. Otherwise it trims characters at
 * or below a space from both ends, then parses what remains. It falls back to 0 on a
 * NumberFormatException.
 */
package com.alberix.huilaidian.nagent.util

import android.text.TextUtils
import java.util.regex.Pattern

object IntegerUtil{

    //前(-或+)后数字组成，数字可以为0个或者多个
//^ 代表开始
//$ 代表结束
//[\d代表0-9随意数字，0或者多个
    fun isNumeric(str: String): Boolean {
        // Both the sign and the digits are optional, so "", "+" and "-" also match, while "12.5"
        // and " 7" do not.
        val pattern = Pattern.compile("^[-\\+]?[\\d]*$")
        return pattern.matcher(str).matches()
    }

    fun parseDouble(value: String): Double {
        if (TextUtils.isEmpty(value) || value.equals("null", ignoreCase = true)) {
            return 0.0
        }
        try {
            val len = value.length
            var st = 0
            var sp: Boolean
            var startFound = false
            var endOfLine = len - 1
            // 去掉首尾空白字符
            while (st <= endOfLine) {
                // The loop walks st forward past leading characters at or below ' ', then walks
                // endOfLine back from the end; for "  4.5 " it stops with st=2 and endOfLine=4,
                // giving "4.5".
                sp = value[if (startFound) endOfLine else st] <= ' '
                if (!startFound) {
                    if (!sp) startFound = true else st++
                } else {
                    if (!sp) break
                    endOfLine--
                }
            }
            val ern = value.subSequence(st, endOfLine + 1).toString()
            return ern.toDouble()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return 0.0
    }

    fun parseInt(value: String): Int {
        if (TextUtils.isEmpty(value) || value.equals("null", ignoreCase = true)) {
            return 0
        }
        try {
            val len = value.length
            var st = 0
            var sp: Boolean
            var startFound = false
            var endOfLine = len - 1
            // 去掉首尾空白字符
            while (st <= endOfLine) {
                sp = value[if (startFound) endOfLine else st] <= ' '
                if (!startFound) {
                    if (!sp) startFound = true else st++
                } else {
                    if (!sp) break
                    endOfLine--
                }
            }
            val ern = value.subSequence(st, endOfLine + 1).toString()
            // Text that is not a whole number or lies outside the Int range, such as "3.5" or
            // "3000000000", throws here and yields 0.
            return ern.toInt()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return 0
    }

    fun parseLong(value: String): Long {
        if (TextUtils.isEmpty(value) || value.equals("null", ignoreCase = true)) {
            return 0
        }
        try {
            val len = value.length
            var st = 0
            var sp: Boolean
            var startFound = false
            var endOfLine = len - 1
            // 去掉首尾空白字符
            while (st <= endOfLine) {
                sp = value[if (startFound) endOfLine else st] <= ' '
                if (!startFound) {
                    if (!sp) startFound = true else st++
                } else {
                    if (!sp) break
                    endOfLine--
                }
            }
            val ern = value.subSequence(st, endOfLine + 1).toString()
            return ern.toLong()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }

        return 0
    }
}
