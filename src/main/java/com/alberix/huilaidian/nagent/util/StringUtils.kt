/*
 * Gathers string and date helpers used across the app: blank checks, zero-padded amount
 * arithmetic, relative-time labels, regex checks, splitting and parsing with fallbacks. Date work
 * goes through two thread-local formatters, one for full yyyy-MM-dd HH:mm:ss timestamps and one
 * for day-only yyyy-MM-dd strings. toDate parses with the full one, while friendly_time, isToday
 * and getToday compare or print calendar days with the day-only one. Amount helpers parse decimal
 * Long strings and pad the result through liftAddZero. Several parsers catch failures and return a
 * default such as 0, null, false or the input itself.
 */
package com.alberix.huilaidian.nagent.util

import android.annotation.SuppressLint
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.Vector
import java.util.regex.Pattern

import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

@SuppressLint("SimpleDateFormat")
object StringUtils {
    private val emailer = Pattern
            .compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*")
    /**
     * matches() requires the whole string to end in one of the listed extensions, and case is not
     * ignored, so an upper-case ".PNG" ending fails.
     */
    private val IMG_URL = Pattern.compile(".*?(gif|jpeg|png|jpg|bmp)")
    private val URL = Pattern
            .compile("^(https|http)://.*?$(net|com|.com.cn|org|me|)")
    /**
     * SimpleDateFormat keeps mutable parsing state, so each thread gets its own instance, created
     * lazily by initialValue on that thread's first get().
     */
    private val dateFormater = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        }
    }
    /**
     * Day-only formatter; formatting two instants with it and comparing the strings is how
     * same-day checks are made.
     */
    private val dateFormater2 = object : ThreadLocal<SimpleDateFormat>() {
        override fun initialValue(): SimpleDateFormat {
            return SimpleDateFormat("yyyy-MM-dd")
        }
    }

    /**
     * 判断字符串是否为空或只含空白字符（空格、制表符、回车、换行）
     *
     * @param input
     * @return boolean
     */
    @JvmStatic
    fun isEmpty(input: String?): Boolean {
        // Only space, tab, CR and LF count as blank; any other character, including a form feed or
        // non-breaking space, makes the input non-empty.
        if (input == null || "" == input)
            return true
        for (i in 0 until input.length) {
            val c = input[i]
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false
            }
        }
        return true
    }

    /**
     * 金额相加
     *
     * @param str1
     * @param str2
     */
    fun amtAddUtil(str1: String, str2: String): String {
        // parseLong throws NumberFormatException on blank or non-integer text, and it reaches the
        // caller. Example: "000000000100" plus "50" is 150, padded to "000000000150".
        var total = 0L
        val num1 = java.lang.Long.parseLong(str1)
        val num2 = java.lang.Long.parseLong(str2)
        total = num1 + num2
        val totalStr = "" + total
        return liftAddZero(totalStr, 12)
    }

    /**
     * 金额相减
     *
     * @param str1
     * @param str2
     */
    fun amtUtil(str1: String, str2: String): String {
        var total = 0L
        val num1 = java.lang.Long.parseLong(str1)
        val num2 = java.lang.Long.parseLong(str2)
        total = num1 - num2
        val totalStr = "" + total
        // A negative difference keeps its minus sign in front of the zeros, e.g. "-00000000150".
        return if (total < 0) "-" + liftAddZero("" + -total, 11) else liftAddZero(totalStr, 12)
    }

    /**
     *
     * 返回的日期的相差的秒数
     *
     * @param dete1
     * @param date2
     * @return
     */
    fun calDateDifferent(dete1: String, date2: String): Long {
        // Both strings must be yyyy-MM-dd HH:mm:ss; the result is date2 minus dete1 in whole
        // seconds, truncated toward zero, e.g. 10:00:00 to 10:01:30 on one day gives 90. Any parse
        // failure is caught and leaves 0.
        val SECOND_DIF: Long = 1000
        var second: Long = 0
        try {
            val d1: Date? = dateFormater.get()?.parse(dete1)
            val d2: Date? = dateFormater.get()?.parse(date2)
            val diff= d2?.time!! - d1?.time!!
            second = diff / SECOND_DIF
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return second
    }

    /**
     * 友好地显示时间
     *
     * @param sdate
     * @return
     */
    fun friendly_time(sdate: String): String {
        var time: Date? = null
        // Outside the +8 zone the parsed instant is passed to TimeZoneUtil.transformTime with
        // GMT+08 as the source zone and the device zone as the target.
        if (TimeZoneUtil.isInEasternEightZones()) {
            time = toDate(sdate)
        } else {
            time = toDate(sdate)
            val targetCalendar = Calendar
                    .getInstance(TimeZone.getTimeZone("GMT+08"))
            val currentTimeZone = TimeZone.getDefault()
            time = TimeZoneUtil
                    .transformTime(time, targetCalendar.timeZone, currentTimeZone)
        }
        // A null time from parsing or conversion returns "Unknown".
        if (time == null) {
            return "Unknown"
        }
        var ftime = ""
        val cal = Calendar.getInstance()
        // 判断是否是同一天
        val curDate = dateFormater2.get()?.format(cal.time)
        val paramDate = dateFormater2.get()?.format(time!!)
        // Same local day: whole hours ago, or minutes with a floor of 1 under an hour, e.g. a
        // 45-minute gap gives "45分钟前" and 20 seconds gives "1分钟前".
        if (curDate == paramDate) {
            val hour = ((cal.timeInMillis - time!!.time) / 3600000).toInt()
            if (hour == 0)
                ftime = Math.max(
                        (cal.timeInMillis - time!!.time) / 60000,
                        1).toString() + "分钟前"
            else
                ftime = hour.toString() + "小时前"
            return ftime
        }
        // Day difference counts whole UTC days since the epoch (millis / 86400000), not local day
        // boundaries.
        val lt = time!!.time / 86400000
        val ct = cal.timeInMillis / 86400000
        val days = (ct - lt).toInt()
        if (days == 0) {
            val hour = ((cal.timeInMillis - time!!.time) / 3600000).toInt()
            if (hour == 0)
                ftime = Math.max(
                        (cal.timeInMillis - time!!.time) / 60000,
                        1).toString() + "分钟前"
            else
                ftime = hour.toString() + "小时前"
        } else if (days == 1) {
            // Buckets: 1 day is yesterday, 2 the day before, 3 to 30 is N days ago, 31-62, 63-93
            // and 94-124 are one, two and three months ago; anything else, including a negative
            // count, prints yyyy-MM-dd.
            ftime = "昨天"
        } else if (days == 2) {
            ftime = "前天 "
        } else if (days > 2 && days < 31) {
            ftime = days.toString() + "天前"
        } else if (days in 31..62) {
            ftime = "一个月前"
        } else if (days > 62 && days <= 93) {
            ftime = "2个月前"
        } else if (days > 93 && days <= 124) {
            ftime = "3个月前"
        } else {
            ftime = dateFormater2.get()?.format(time!!)!!
        }
        return ftime
    }

    /**
     * Reads only the first ten characters of sdate as yyyy-MM-dd; a shorter string throws
     * StringIndexOutOfBoundsException.
     */
    fun friendly_time2(sdate: String): String {
        if (isEmpty(sdate)) {
            return ""
        }
        var ftime = ""
        val weekOfDays = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")
        // currentdate is "MM-dd", so substring(3) is the day and substring(0, 2) the month; the
        // one-argument toInt turns a bad number into 0.
        var currentdate = getDataTime("MM-dd")
        //		 日
        var currentdate_day2 = currentdate.substring(3)
        var currentdate_tiaoshu2 = toInt(currentdate_day2)
        //		 月份
        var currentdate_day = currentdate.substring(0, 2)
        var currentdate_tiaoshu = toInt(currentdate_day)
        //        给定日期的月、日、年
        var dataMonth = sdate.substring(5, 7)
        var dataMonth2 = toInt(dataMonth)
        var dataDay = sdate.substring(8, 10)
        var dataDay2 = toInt(dataDay)
        var dataYear = sdate.substring(0, 4)
        var dataYear2 = toInt(dataYear)
        // The Date constructor takes year minus 1900 and a zero-based month; the result is only
        // used for the weekday in the final branch.
        var weekDay2 = Date(dataYear2 - 1900, dataMonth2 - 1, dataDay2)
        if (dataDay2 == currentdate_tiaoshu2 && dataMonth2 == currentdate_tiaoshu) {
            ftime = "今天 / " + weekOfDays[getWeekOfDate(Date())]
        } else if (dataDay2 == currentdate_tiaoshu2 - 1 && dataMonth2 == currentdate_tiaoshu) {
            // (w + 6) % 7 steps back one weekday with wraparound, e.g. Sunday 0 becomes Saturday
            // 6.
            ftime = "昨天 / " + weekOfDays[(getWeekOfDate(Date()) + 6) % 7]
        } else {
            // Month and day are zero-padded to two digits, e.g. month 3 day 7 gives "03/07 / "
            // followed by the weekday name.
            if (dataMonth2 < 10) {
                ftime += "0"
            }
            ftime += dataMonth2.toString() + "/"
            if (dataDay2 < 10) {
                ftime += "0"
            }
            ftime += dataDay2.toString() + " / " + weekOfDays[getWeekOfDate(weekDay2)]
        }
        return ftime
    }

    fun getCurTimeStr(): String {
        val cal = Calendar.getInstance()
        // Uses the same yyyy-MM-dd HH:mm:ss layout that toDate parses.
        return dateFormater.get()!!.format(cal.time)
    }

    /**
     * 获得当前日期
     *
     * @return
     */
    fun getCurrentDate(): IntArray {
        val yearMonthDay = IntArray(3)
        // Month is 1-based as printed by SimpleDateFormat, unlike Calendar.MONTH.
        val currentDate = getDataTime("yyyy-MM-dd")
        val longthArr = currentDate.split("-".toRegex()).dropLastWhile { it.isEmpty() }
        // 年、月、日，解析失败时为 0
        for (i in 0..2) {
            try {
                yearMonthDay[i] = Integer.parseInt(longthArr[i])
            } catch (e: Exception) {
                yearMonthDay[i] = 0
            }
        }
        return yearMonthDay
    }

    /**
     * 获取当前日期字符串
     *
     * @param format 格式化，例如：yyyyMMdd,yyyy-MM-dd
     * @return
     */
    fun getDataTime(format: String): String {
        // A new formatter per call, so any pattern works; an invalid pattern throws
        // IllegalArgumentException.
        val df = SimpleDateFormat(format)
        val currentTime = Date()
        val datetime = df.format(currentTime)
        return datetime
    }

    /**
     * Clamps start to [0, length] and the end to length; a negative number means 1. Examples: (2,
     * 10, "abcdef") gives "cdef"; (-3, -1, "abc") gives "a"; null gives "".
     */
    fun getSubString(start: Int, number: Int, str: String?): String {
        var start = start
        if (str == null)
            return ""
        val l = str.length
        if (start < 0)
            start = 0
        if (start > l)
            start = l
        var maxlen = if (number < 0) 1 else number
        maxlen += start
        if (maxlen > l)
            maxlen = l
        return str.substring(start, maxlen)
    }

    /**
     * 获取今日日期
     *
     * @return
     */
    fun getToday(): Long {
        val cal = Calendar.getInstance()
        val curDate = dateFormater2.get()!!.format(cal.time)
        // Dashes are removed from yyyy-MM-dd, giving a yyyyMMdd number, so larger values are later
        // days.
        return java.lang.Long.parseLong(curDate.replace("-", ""))
    }

    fun getWeekOfDate(dt: Date): Int {
        val cal = Calendar.getInstance()
        cal.time = dt
        // DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so this yields 0 to 6, the index order of
        // weekOfDays in friendly_time2.
        val w = cal.get(Calendar.DAY_OF_WEEK) - 1
        return if (w < 0) 0 else w
    }

    /**
     * Recomputed from the current date on every read.
     */
    val weekOfYear: Int
        get() = getWeekOfYear(Date())

    /**
     * 验证邮箱是否合法
     *
     * @param email
     * @return
     */
    fun isEmail(email: String?): Boolean {
        // The trim only feeds the emptiness check; the untrimmed string is matched, so surrounding
        // spaces make the address fail.
        if (null == email || "" == email.trim { it <= ' ' })
            return false
        return emailer.matcher(email).matches()
    }

    fun isImgUrl(url: String?): Boolean {
        // Same blank check as isEmail before matching the whole string against IMG_URL.
        if (null == url || "" == url.trim { it <= ' ' })
            return false
        return IMG_URL.matcher(url).matches()
    }

    fun isInteger(str: String): Boolean {
        // The digit part is optional, so "", "+" and "-" also match; the pattern is compiled on
        // each call.
        val mer = Pattern.compile("^[-\\+]?[\\d]*$").matcher(str)
        return mer.matches()
    }

    /**
     * 判断给定字符串时间是否为今日
     *
     * @param sdate
     * @return boolean
     */
    fun isToday(sdate: String): Boolean {
        var b = false
        // True only when sdate parses as yyyy-MM-dd HH:mm:ss and falls on the current local day;
        // unparseable input gives false.
        val time = StringUtils.toDate(sdate)
        val today = Date()
        if (time != null) {
            val nowDate = dateFormater2.get()?.format(today)
            val timeDate = dateFormater2.get()?.format(time)
            if (nowDate == timeDate) {
                b = true
            }
        }
        return b
    }

    /**
     * 验证URL链接是否合法2
     *
     * @param str
     * @return
     */
    fun isUrl(str: String?): Boolean {
        if (null == str || "" == str.trim { it <= ' ' })
            return false
        return URL.matcher(str).matches()
    }

    fun leftPad(source: String, length: Int, padStr: String): String {
        var source = source
        // Prepends padStr once per missing character, so a multi-character padStr overshoots:
        // ("7", 3, "ab") gives "abab7"; an input already at length is returned unchanged.
        for (i in 0 until length - source.length) {
            source = padStr + source
        }
        return source
    }

    /**
     * 左侧补 0 至指定长度
     *
     * @param str
     * @param len
     * @return
     */
    fun liftAddZero(str: String, len: Int): String {
        var str = str
        // Never truncates: a string of len or more characters comes back unchanged.
        while (str.length < len) {
            str = "0" + str
        }
        return str
    }

    /**
     * 返回第一个匹配正则的子串，没有匹配时返回 null
     *
     * @param sou
     * @param regex
     * @return
     */
    fun searchSingleItem(sou: String, regex: String): String? {
        // Collects every match and returns the first, so the result equals the first find(); a bad
        // regex throws PatternSyntaxException.
        val vector = Vector<String>()
        val matcher = Pattern.compile(regex).matcher(sou)
        while (matcher.find()) {
            vector.add(matcher.group())
        }
        return if (vector.size == 0) null else vector.elementAt(0)
    }

    /**
     * Splits on the whole separator string, returning null for a null or empty str or separator.
     * Example with ":": "a::b" gives [a, b], or [a, "", b] when preserveAllTokens is true; "a:"
     * gives [a, ""] in both modes. max of zero or less sets no limit.
     */
    fun splitByWholeSeparatorWorker(str: String?, separator: String?,
                                    max: Int, preserveAllTokens: Boolean): Array<String>? {
        if (str == null) {
            return null
        }
        val len = str.length
        if (len == 0) {
            return null
        }
        if (separator == null || "" == separator) {
            return null
        }
        val separatorLength = separator.length
        val substrings = ArrayList<String>()
        var numberOfSubstrings = 0
        var beg = 0
        var end = 0
        while (end < len) {
            end = str.indexOf(separator, beg)
            if (end > -1) {
                if (end > beg) {
                    numberOfSubstrings += 1
                    // At the max-th token the rest of str, separators included, becomes the last
                    // token and end = len ends the loop, e.g. "a:b:c" with max 2 gives [a, "b:c"].
                    if (numberOfSubstrings == max) {
                        end = len
                        substrings.add(str.substring(beg))
                    } else {
                        // The following is OK, because String.substring( beg,
                        // end ) excludes
                        // the character at the position 'end'.
                        substrings.add(str.substring(beg, end))
                        // Set the starting point for the next search.
                        // The following is equivalent to beg = end +
                        // (separatorLength - 1) + 1,
                        // which is the right calculation:
                        beg = end + separatorLength
                    }
                } else {
                    // We found a consecutive occurrence of the separator, so
                    // skip it.
                    if (preserveAllTokens) {
                        numberOfSubstrings += 1
                        if (numberOfSubstrings == max) {
                            end = len
                            substrings.add(str.substring(beg))
                        } else {
                            substrings.add("")
                        }
                    }
                    // Skips past the adjacent separator whether or not an empty token was
                    // recorded.
                    beg = end + separatorLength
                }
            } else {
                // String.substring( beg ) goes from 'beg' to the end of the
                // String.
                substrings.add(str.substring(beg))
                end = len
            }
        }
        return substrings.toTypedArray()
    }

    /**
     * 将 yyyyMMddHHmmss 格式化为 yyyy-MM-dd HH:mm:ss
     *
     * @param time
     * @return
     */
    fun timeFormat(time: String): String {
        // Input without '-' needs at least 14 characters read as yyyyMMddHHmmss; characters beyond
        // 14 are dropped and digits are not checked. Shorter input throws inside try, and the
        // original string is returned.
        var stringBuffer = StringBuffer()
        try {
            if (!time.contains("-")) {
                stringBuffer = (stringBuffer.append(time.substring(0, 4))
                        .append("-").append(time.substring(4, 6)).append("-")
                        .append(time.substring(6, 8)).append(" ")
                        .append(time.substring(8, 10)).append(":")
                        .append(time.substring(10, 12)).append(":")
                        .append(time.substring(12, 14)))
                return stringBuffer.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return time
    }

    fun toConvertString(`is`: InputStream?): String {
        val sb = StringBuffer()
        val isr = InputStreamReader(`is`)
        val br = BufferedReader(isr)
        try {
            // Lines lose their terminators and each, including the last, gets "<br>", so "a\nb"
            // yields "a<br>b<br>"; the platform default charset is used.
            var value: String? = br.readLine()
            while (value != null) {
                value += "<br>"
                sb.append(value)
                value = br.readLine()
            }
        } catch (e: IOException) {
            // A read error is printed and the text read so far is returned; errors while closing
            // are ignored.
            e.printStackTrace()
        } finally {
            try {
                isr.close()
                isr.close()
                br.close()
                `is`?.close()
            } catch (e: IOException) {
            }

        }
        return sb.toString()
    }

    /**
     * 将字符串转为int
     *
     * @param str      字符串
     * @param defValue 默认值
     * @return int
     */
    fun toInt(str: String, defValue: Int): Int {
        try {
            // Blanks, decimals, signs alone and values outside Int range all fall through to
            // defValue.
            return Integer.parseInt(str)
        } catch (e: Exception) {
        }

        return defValue
    }

    fun getWeekOfYear(date: Date): Int {
        val c = Calendar.getInstance()
        c.firstDayOfWeek = Calendar.MONDAY
        c.time = date
        var num = c.get(Calendar.WEEK_OF_YEAR) - 1
        if (num == 0)
            num = 52
        return if (num > 0) {
            num
        } else 1
    }

    /**
     * 对象转整数
     *
     * @param obj
     * @return 转换异常返回 0
     */
    fun toInt(obj: Any?): Int {
        // Goes through toString, so Integer 5 and "5" both give 5, while 5.0 gives 0.
        return if (obj == null)
            0
        else
            toInt(obj.toString(), 0)
    }

    /**
     * 获取Date 时间
     *
     * @param date
     * @return string
     */
    fun getDateString(date: Date): String {
        return dateFormater.get()?.format(date)!!
    }

    /**
     * null 转为空字符串
     *
     * @param s
     * @return 为 null 时返回 ""
     */
    fun getString(s: String?): String {
        return if (s == null) "" else s
    }

    /**
     * 将字符串转为Bool
     *
     * @param b
     * @return
     */
    fun toBool(b: String): Boolean {
        try {
            // parseBoolean does not throw: "true" in any letter case gives true and every other
            // string gives false.
            return java.lang.Boolean.parseBoolean(b)
        } catch (e: Exception) {
        }

        return false
    }

    /**
     * 将字符串转位日期类型
     *
     * @param sdate
     * @return
     */
    @JvmOverloads
    fun toDate(sdate: String, dateFormat: SimpleDateFormat? = dateFormater.get()): Date? {
        // @JvmOverloads adds a one-argument overload for Java that uses this thread's yyyy-MM-dd
        // HH:mm:ss formatter. parse reads from the start and may ignore trailing text; text that
        // does not fit the pattern returns null.
        try {
            return dateFormat?.parse(sdate)
        } catch (e: ParseException) {
            return null
        }

    }

    /**
     * 将字符串转位长整型
     *
     * @param obj
     * @return
     */
    fun toLong(obj: String): Long {
        try {
            // A failure returns 0, which looks the same as an input of "0".
            return java.lang.Long.parseLong(obj)
        } catch (e: Exception) {
        }

        return 0
    }
}

/**
 * Falls back to 0 unless the string is non-blank and every character is a digit, so "-5" and ""
 * give 0; an all-digit value beyond Int range still makes parseInt throw NumberFormatException.
 */
val String.int: Int
    get() {
        var isPositiveInteger = true
        for (c in this) {
            if (!Character.isDigit(c)) {
                isPositiveInteger = false
                break
            }
        }
        return Integer.parseInt(if (isPositiveInteger && !this.isBlank()) this else "0")
    }
