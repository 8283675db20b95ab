/*
 * Month view for the calendar library that overrides only how the selected day is drawn.
 */
package com.alberix.huilaidian.nagent.ui.activities.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF

import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

/**
 * 收益日历的月视图：选中日用圆角方块标出，日期下方显示当日收益（scheme）
 */
class CalendarMonthView(context: Context) : MonthView(context) {

    /**
     * One rectangle reused on every draw, so drawing allocates nothing.
     */
    private val rect = RectF()

    override fun onDrawSelected(canvas: Canvas, calendar: Calendar, x: Int, y: Int, hasScheme: Boolean) {
        // Insets by 8% of the cell width on all sides and uses the same value as the corner
        // radius; a 100-pixel cell gets an 8-pixel inset and radius.
        val pad = itemWidth * 0.08f
        rect.set(x + pad, y + pad, x + itemWidth - pad, y + itemHeight - pad)
        canvas.drawRoundRect(rect, pad, pad, selectedPaint)
    }
}
