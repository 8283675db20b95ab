// Stand-in for CalendarView (com.haibin:calendarview), which no registry serves: only the members the app
// calls, written from its callers.
package com.haibin.calendarview

import java.io.Serializable

/** One day of the calendar, with the [scheme] text marked on it. */
class Calendar : Serializable {
    var year = 0
    var month = 0
    var day = 0
    var scheme: String? = null
    var isCurrentMonth = false

    /** yyyyMMdd, also the key of the day's scheme. */
    override fun toString() = "%04d%02d%02d".format(year, month, day)

    override fun equals(other: Any?) =
        other is Calendar && other.year == year && other.month == month && other.day == day

    override fun hashCode() = (year * 100 + month) * 100 + day
}
