/*
 * A LineChart that, on every touch event it receives, asks its parent not to intercept. This keeps
 * an enclosing scrolling container from taking over drags on the chart. The constructors only
 * forward to LineChart.
 */
package com.alberix.huilaidian.nagent.ui.activities.profit

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.github.mikephil.charting.charts.LineChart

class TouchLineChart: LineChart {

    constructor(context: Context?) : super(context)
    constructor(
        context: Context?,
        attrs: AttributeSet?
    ) : super(context, attrs)

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // This is called on each event, not only on ACTION_DOWN, so the request is renewed for the
        // whole gesture.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
