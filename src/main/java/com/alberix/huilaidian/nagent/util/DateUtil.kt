package com.alberix.huilaidian.nagent.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * 日期工具
 */
object DateUtil {
    /** 时间戳，格式 yyyyMMddHHmmss */
    @JvmStatic
    fun getCurrentTime1(): String = nowDateTime("yyyyMMddHHmmss")

    fun nowDateTime(pattern: String): String = toFormatString(pattern, Date())

    fun toFormatString(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    /** 当前年份，如 "2024" */
    fun getCurrentYear(): String = Calendar.getInstance().get(Calendar.YEAR).toString()

    /** 毫秒时间转 yyyy-MM-dd */
    fun formaDateNotime(timeInMillis: Long): String = toFormatString("yyyy-MM-dd", Date(timeInMillis))

    /** 按 pattern 解析，解析不了返回 null */
    fun toDate(dateStr: String?, pattern: String): Date? {
        if (dateStr.isNullOrEmpty()) return null
        return try {
            SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr)
        } catch (e: ParseException) {
            null
        }
    }

    /** 时间串从 fromPattern 转为 toPattern，如 20230102030405 -> 2023-01-02 03:04:05；解析不了原样返回 */
    fun changeTimeFormat(fromPattern: String, toPattern: String, dateStr: String?): String {
        val date = toDate(dateStr, fromPattern) ?: return dateStr ?: ""
        return toFormatString(toPattern, date)
    }

    /** 两个日期相差的天数（按日历日，不计时分秒），end 早于 start 时为负；任一为空返回 0 */
    fun daysBetween(start: Date?, end: Date?): Int {
        if (start == null || end == null) return 0
        return Math.round((startOfDay(end) - startOfDay(start)) / TimeUnit.DAYS.toMillis(1).toDouble()).toInt()
    }

    /** end 比 start 晚的小时数 */
    fun differHours(start: Date, end: Date): Float = (end.time - start.time) / (60 * 60 * 1000f)

    private fun startOfDay(date: Date): Long = Calendar.getInstance().apply {
        time = date
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
