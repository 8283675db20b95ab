// Stand-in for CalendarView (com.haibin:calendarview), which no registry serves: only the members the app
// calls, written from its callers.
package com.haibin.calendarview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View

/**
 * The grid of one month, a row per week starting on Sunday, days of the neighbouring months
 * filling the first and last rows. Subclasses change how a day is drawn through the onDraw hooks;
 * they need a constructor taking only a Context, as [CalendarView.setMonthView] makes them.
 */
open class MonthView(context: Context) : View(context) {

    internal var calendarView: CalendarView? = null

    protected val itemHeight = dp(52f).toInt()
    protected val itemWidth: Int get() = width / 7

    protected val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = dp(15f)
    }
    protected val schemeTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = dp(10f)
        color = Color.rgb(0xF3, 0x6F, 0x46)
    }
    protected val selectedPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0x42, 0x45, 0xF3) }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val rows = (calendarView?.monthDays()?.size ?: 42) / 7
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), rows * itemHeight)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val view = calendarView ?: return
        view.monthDays().forEachIndexed { i, day ->
            val x = i % 7 * itemWidth
            val y = i / 7 * itemHeight
            val hasScheme = !day.scheme.isNullOrEmpty()
            val isSelected = day == view.selected
            // Here a selected day's scheme is always drawn; in the library it is drawn only when
            // onDrawSelected returns true.
            if (isSelected) onDrawSelected(canvas, day, x, y, hasScheme)
            if (hasScheme) onDrawScheme(canvas, day, x, y)
            onDrawText(canvas, day, x, y, hasScheme, isSelected)
        }
    }

    /** Marks the selected day, here with a filled circle. */
    protected open fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean) {
        // In the library this hook is abstract and returns a Boolean; here it draws a circle and
        // returns nothing.
        canvas.drawCircle(x + itemWidth / 2f, y + itemHeight / 2f, itemHeight * 0.42f, selectedPaint)
    }

    /** Draws the scheme text under the day number. */
    protected open fun onDrawScheme(canvas: Canvas, calendar: Calendar, x: Int, y: Int) {
        canvas.drawText(calendar.scheme ?: "", x + itemWidth / 2f, y + itemHeight * 0.8f, schemeTextPaint)
    }

    /** Draws the day number, grey for days of the neighbouring months. */
    protected open fun onDrawText(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        textPaint.color = when {
            isSelected -> Color.WHITE
            calendar.isCurrentMonth -> Color.rgb(0x33, 0x33, 0x33)
            else -> Color.rgb(0xCC, 0xCC, 0xCC)
        }
        val baseline = if (hasScheme) y + itemHeight * 0.5f else y + itemHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2f
        canvas.drawText(calendar.day.toString(), x + itemWidth / 2f, baseline, textPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP && itemWidth > 0) {
            val index = (event.y / itemHeight).toInt() * 7 + (event.x / itemWidth).toInt().coerceIn(0, 6)
            calendarView?.monthDays()?.getOrNull(index)?.let { calendarView?.onDayClick(it) }
        }
        return true
    }

    private fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)
}
