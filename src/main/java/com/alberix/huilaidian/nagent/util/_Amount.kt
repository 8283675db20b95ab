/*
 * Parses amount and count text leniently and formats it for display. Every parser falls back to 0
 * instead of throwing. Formatting rounds HALF_UP through BigDecimal and uses Locale.CHINA symbols,
 * so the point and grouping comma do not depend on the device locale.
 */
package com.alberix.huilaidian.nagent.util

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 金额、数量字符串的转换与格式化
 */

/** 空串或非数字返回 0.0 */
fun String?.getDouble(): Double = this?.trim()?.toDoubleOrNull() ?: 0.0

fun String?.toDoubleOrZero(): Double = getDouble()

/** 空串或非数字返回 0 */
fun String.getInt(): Int = trim().toIntOrNull() ?: trim().toDoubleOrNull()?.toInt() ?: 0

/** 金额文本（可带千分位逗号）转为元 */
fun String?.toDoubleYuan(): Double = this?.replace(",", "").getDouble()

/** 元格式化为两位小数，useComma 时整数部分加千分位，如 1234.5 -> 1,234.50 */
fun yuan2formatYuan(yuan: Double, useComma: Boolean = true): String =
    DecimalFormat(if (useComma) "#,##0.00" else "0.00", DecimalFormatSymbols(Locale.CHINA)).format(BigDecimal.valueOf(yuan).setScale(2, RoundingMode.HALF_UP))

fun yuan2formatYuan(yuan: String?, useComma: Boolean = true): String = yuan2formatYuan(yuan.toDoubleYuan(), useComma)

/**
 * Without this JvmName the extension and the String? overload above compile to the same static JVM
 * signature.
 */
@JvmName("formatYuan")
fun String?.yuan2formatYuan(useComma: Boolean = true): String = yuan2formatYuan(this, useComma)

/**
 * 满一万以“万”为单位保留两位小数，如 123456 -> 12.35万；
 * 不足一万时金额保留两位小数，笔数、户数(isCount)取整数
 */
fun yuan2wan(value: String, isCount: Boolean = false): String {
    val number = value.toDoubleYuan()
    return when {
        // abs keeps the 万 form for negative values too: -25000 gives -2.50万.
        Math.abs(number) >= 10000 -> DecimalFormat("0.00", DecimalFormatSymbols(Locale.CHINA)).format(BigDecimal.valueOf(number / 10000).setScale(2, RoundingMode.HALF_UP)) + "万"
        isCount -> BigDecimal.valueOf(number).setScale(0, RoundingMode.HALF_UP).toPlainString()
        else -> yuan2formatYuan(number, false)
    }
}

@JvmName("toWan")
fun String.yuan2wan(isCount: Boolean = false): String = yuan2wan(this, isCount)
