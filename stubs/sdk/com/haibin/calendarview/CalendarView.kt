// Stand-in for CalendarView (com.haibin:calendarview), which no registry serves: only the members the app
// calls, written from its callers.
package com.haibin.calendarview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Shows the current month in a [MonthView], with the scheme texts set by [setSchemeDate]. Today
 * starts selected; tapping a day selects it unless the intercept listener intercepts it.
 */
class CalendarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnCalendarSelectListener {
        /**
         * Never called by this stub, which keeps no date range; the library calls it for a click
         * outside its range.
         */
        fun onCalendarOutOfRange(calendar: Calendar?)
        fun onCalendarSelect(calendar: Calendar?, isClick: Boolean)
    }

    interface OnCalendarInterceptListener {
        fun onCalendarIntercept(calendar: Calendar): Boolean
        fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean)
    }

    val curYear: Int
    val curMonth: Int
    private val curDay: Int

    internal var selected: Calendar
        private set
    private var schemes: Map<String, Calendar> = emptyMap()
    private var selectListener: OnCalendarSelectListener? = null
    private var interceptListener: OnCalendarInterceptListener? = null
    /**
     * Only today's month is ever shown here, where the library pages between months.
     */
    private var monthView: MonthView

    init {
        val today = java.util.Calendar.getInstance()
        curYear = today.get(java.util.Calendar.YEAR)
        curMonth = today.get(java.util.Calendar.MONTH) + 1
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH)
        selected = day(curYear, curMonth, curDay, true)
        monthView = MonthView(context)
        attach(monthView)
    }

    fun setMonthView(cls: Class<*>) {
        removeView(monthView)
        monthView = cls.getConstructor(Context::class.java).newInstance(context) as MonthView
        attach(monthView)
    }

    fun setSchemeDate(schemeDates: Map<String, Calendar>) {
        schemes = HashMap(schemeDates)
        monthView.invalidate()
    }

    fun setOnCalendarSelectListener(listener: OnCalendarSelectListener?) {
        selectListener = listener
    }

    fun setOnCalendarInterceptListener(listener: OnCalendarInterceptListener?) {
        interceptListener = listener
    }

    private fun attach(view: MonthView) {
        view.calendarView = this
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    internal fun onDayClick(calendar: Calendar) {
        val intercept = interceptListener
        if (intercept != null && intercept.onCalendarIntercept(calendar)) {
            intercept.onCalendarInterceptClick(calendar, true)
            return
        }
        selected = calendar
        monthView.invalidate()
        selectListener?.onCalendarSelect(calendar, true)
    }

    /** The days shown for the current month, whole weeks from Sunday, with their schemes. */
    internal fun monthDays(): List<Calendar> {
        val first = java.util.Calendar.getInstance().apply {
            clear()
            set(curYear, curMonth - 1, 1)
        }
        val offset = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY
        val length = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)
        val cells = (offset + length + 6) / 7 * 7
        first.add(java.util.Calendar.DAY_OF_MONTH, -offset)
        return (0 until cells).map {
            val d = day(
                first.get(java.util.Calendar.YEAR),
                first.get(java.util.Calendar.MONTH) + 1,
                first.get(java.util.Calendar.DAY_OF_MONTH),
                it in offset until offset + length
            )
            first.add(java.util.Calendar.DAY_OF_MONTH, 1)
            d
        }
    }

    private fun day(year: Int, month: Int, day: Int, currentMonth: Boolean) = Calendar().also {
        it.year = year
        it.month = month
        it.day = day
        it.isCurrentMonth = currentMonth
        it.scheme = schemes[it.toString()]?.scheme
    }
}
