package com.alberix.huilaidian.nagent.util

import java.util.Calendar
import java.util.Date

/**
 * 统计时间段。今天、本周、本月返回 [开始, 结束]；昨天、近 7 天、近 30 天返回 [结束, 开始]。
 * 开始为当天 00:00:00，结束为当天 23:59:59
 */
class MyCalenderUtil {

    fun setDayRange(): Array<Date> = arrayOf(startOfDay(0), endOfDay(0))

    fun setYesterdayRange(): Array<Date> = arrayOf(endOfDay(-1), startOfDay(-1))

    /** 本周一到本周日 */
    fun setWeekRange(): Array<Date> {
        val today = Calendar.getInstance()
        val fromMonday = (today.get(Calendar.DAY_OF_WEEK) + 5) % 7
        return arrayOf(startOfDay(-fromMonday), endOfDay(6 - fromMonday))
    }

    /** 本月 1 日到月末 */
    fun setMonthRange(): Array<Date> {
        val today = Calendar.getInstance()
        val dayOfMonth = today.get(Calendar.DAY_OF_MONTH)
        val lastDay = today.getActualMaximum(Calendar.DAY_OF_MONTH)
        return arrayOf(startOfDay(1 - dayOfMonth), endOfDay(lastDay - dayOfMonth))
    }

    /** 含今天的近 7 天 */
    fun setDaySevenRange(): Array<Date> = arrayOf(endOfDay(0), startOfDay(-6))

    /** 含今天的近 30 天 */
    fun setDayTRange(): Array<Date> = arrayOf(endOfDay(0), startOfDay(-29))

    private fun startOfDay(offsetDays: Int): Date = day(offsetDays, 0, 0, 0)

    private fun endOfDay(offsetDays: Int): Date = day(offsetDays, 23, 59, 59)

    private fun day(offsetDays: Int, hour: Int, minute: Int, second: Int): Date = Calendar.getInstance().apply {
        add(Calendar.DAY_OF_MONTH, offsetDays)
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, second)
        set(Calendar.MILLISECOND, 0)
    }.time
}
