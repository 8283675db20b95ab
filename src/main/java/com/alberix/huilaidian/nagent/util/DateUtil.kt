package com.alberix.huilaidian.nagent.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 日期工具
 */
object DateUtil {
    /** 时间戳，格式 yyyyMMddHHmmss */
    fun getCurrentTime1(): String = nowDateTime("yyyyMMddHHmmss")

    fun nowDateTime(pattern: String): String = toFormatString(pattern, Date())

    fun toFormatString(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)
}
