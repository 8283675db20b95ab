/*
 * Calendar helpers for a date-range picker: cloning a selection, widening a start/end pair to
 * whole days or months, checking that the range is complete and ordered, and rendering it into a
 * TextView. A caller would typically widen the range, check it with isRightTime and then display
 * it, with month mode driving both the day alignment and the display format.
 */
package com.alberix.huilaidian.nagent.util

import android.widget.TextView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * The copy is built with Calendar.getInstance(), so only the instant is carried over; the copy
 * uses the default time zone and locale, not the source's.
 */
fun Calendar?.copyNewCalendar(): Calendar? {
    if (this == null) {
        return null
    }
    val newCalendar = Calendar.getInstance(); newCalendar.timeInMillis = timeInMillis
    return newCalendar
}

/**
 * 开始时间置为当天 00:00:00,结束时间置为当天 23:59:59;月模式下同时对齐到月初和月末
 */
fun addCalendarFullSecond(
    start: Calendar,
    end: Calendar? = null,
    isMonthMode: Boolean = true
) {
    // Month mode moves start to day 1 and end to its own last day, e.g. an end in February 2024
    // gets day 29 from getActualMaximum; with a null end, maximum falls back to 0 but is never
    // applied.
    if (isMonthMode) {
        //start
        start.set(Calendar.DAY_OF_MONTH, 1)
        //end
        val maximum = end?.getActualMaximum(Calendar.DAY_OF_MONTH) ?: 0
        end?.set(Calendar.DAY_OF_MONTH, maximum)
    }
    //start
    start.set(Calendar.HOUR_OF_DAY, 0)
    //end
    end?.set(Calendar.HOUR_OF_DAY, 23)

    //start
    start.set(Calendar.MINUTE, 0)
    //end
    end?.set(Calendar.MINUTE, 59)


    //start
    start.set(Calendar.SECOND, 0)
    //end
    end?.set(Calendar.SECOND, 59)
}

/**
 * 是否是正确的时间
 */
fun isRightTime(startTime: Calendar?, endTime: Calendar?): Boolean {
    // maxTime becomes start plus six calendar months, e.g. a start of 2024-01-15 gives 2024-07-15,
    // so an end of 2024-07-16 is rejected.
    val maxTime = Calendar.getInstance()

    val endCalendar = endTime

    maxTime.time = startTime?.time
    val endTime = endCalendar?.time
    val end = Calendar.getInstance()
    // When there is no end, end falls back to the start instant so the span check still has a
    // value, but that branch is never reached because the null-end case is matched first.
    end.time = if (endCalendar == null || endTime == null) startTime?.time else endTime

    maxTime.add(Calendar.MONTH, 6)

    // Checks run in this order and only the first failure is toasted: missing end, end before
    // start, then a span wider than six months.
    return when {
        (endCalendar == null) -> {
            ToastUtils.toast("请选择结束日期")
            false
        }
        ((endCalendar?.timeInMillis ?: 0)) < ((startTime?.timeInMillis ?: 0)) -> {
            ToastUtils.toast("结束时间不能小于开始时间")
            false
        }
        maxTime < end -> {
            ToastUtils.toast("当前仅支持查找6个自然月跨度")
            false
        }
        else -> true
    }
}

/**
 * Both formatters are shared top-level instances; English locale keeps the digits ASCII.
 */
val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)

/**
 * 更新选中时间UI
 */
fun updateDisplayTimeView(
    displayView: TextView,
    mStartTime: Calendar,
    mEndTime: Calendar?,
    monthMode: Boolean
) {
    val builder = StringBuilder()
    val timeFormat = if (monthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
    val startTime = timeFormat.format(mStartTime.time)
    builder.append(startTime)
    val endTime = mEndTime?.let { timeFormat.format(mEndTime.time) } ?: startTime
    // Identical strings show one line: in month mode, a start of 2024-03-01 and an end of
    // 2024-03-31 both give "2024-03". A null end also shows only the start.
    if(startTime != endTime){
        val lineFeed = "\n"
        builder.append(lineFeed + endTime)
    }

    displayView.text = builder.toString()
}
