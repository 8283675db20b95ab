// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import com.github.mikephil.charting.data.PieData
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** Draws the entries of its [PieData] as slices of a ring around an optional centre text. */
class PieChart @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Chart<PieData>(context, attrs, defStyle) {

    var centerText: CharSequence? = null
        set(value) {
            field = value
            invalidate()
        }

    /** Radius of the hole, in percent of the pie's radius. */
    var holeRadius: Float = 50f
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Both flags are kept but never read, so the pie neither turns nor highlights on touch, as the
     * library's does with them on, which is the default.
     */
    var isRotationEnabled: Boolean = true
    var isHighlightPerTapEnabled: Boolean = true

    /**
     * This flag is kept but never read, so entry labels are never drawn, while the library draws
     * them by default.
     */
    private var drawEntryLabels = true

    fun setDrawEntryLabels(enabled: Boolean) {
        drawEntryLabels = enabled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width - paddingLeft - paddingRight
        val h = height - paddingTop - paddingBottom
        val radius = min(w, h) / 2f
        if (radius <= 0f) return
        val cx = paddingLeft + w / 2f
        val cy = paddingTop + h / 2f
        val oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)

        val set = data?.dataSet
        val total = set?.entries?.sumOf { it.y.toDouble() }?.toFloat() ?: 0f
        if (set != null && total > 0f) {
            paint.style = Paint.Style.FILL
            var angle = -90f
            set.entries.forEachIndexed { i, e ->
                val sweep = e.y / total * 360f
                paint.color = set.getColor(i)
                canvas.drawArc(oval, angle, sweep, true, paint)
                if (set.isDrawValuesEnabled && sweep > 0f) {
                    val mid = Math.toRadians((angle + sweep / 2f).toDouble())
                    val r = radius * (1f + holeRadius / 100f) / 2f
                    textPaint.textSize = sp(set.valueTextSize)
                    textPaint.color = Color.WHITE
                    textPaint.textAlign = Paint.Align.CENTER
                    canvas.drawText("%.1f".format(e.y), cx + r * cos(mid).toFloat(), cy + r * sin(mid).toFloat(), textPaint)
                }
                angle += sweep
            }
        }

        if (holeRadius > 0f) {
            paint.style = Paint.Style.FILL
            paint.color = Color.WHITE
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint)
        }
        val text = centerText?.toString()
        if (!text.isNullOrEmpty()) {
            textPaint.textSize = sp(12f)
            textPaint.color = Color.BLACK
            textPaint.textAlign = Paint.Align.CENTER
            val lines = text.split("\n")
            var y = cy - (lines.size - 1) * textPaint.fontSpacing / 2f - (textPaint.ascent() + textPaint.descent()) / 2f
            for (line in lines) {
                canvas.drawText(line, cx, y, textPaint)
                y += textPaint.fontSpacing
            }
        }
    }
}
