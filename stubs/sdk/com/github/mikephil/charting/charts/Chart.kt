// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.charts

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.data.ChartData

/** A view that keeps its [data] and draws it. */
abstract class Chart<T : ChartData<*>> @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attrs, defStyle) {

    var data: T? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Both are kept but never drawn here, though the library draws both by default.
     */
    val description = Description()
    val legend = Legend()

    private var touchEnabled = true

    /** Share of the x range drawn so far; [animateX] runs it from 0 to 1. */
    protected var phaseX = 1f

    protected val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    protected val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textSize = sp(10f) }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    fun animateX(durationMillis: Int) {
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMillis.toLong()
            addUpdateListener {
                phaseX = it.animatedValue as Float
                invalidate()
            }
        }.start()
    }

    /**
     * Touches are taken but do nothing, while the library's charts drag, zoom or highlight on
     * them.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!touchEnabled) return false
        super.onTouchEvent(event)
        return true
    }

    protected fun dp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics)

    protected fun sp(value: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, resources.displayMetrics)
}
