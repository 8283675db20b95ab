// Stand-in for MPAndroidChart v3.0 (com.github.PhilJay:MPAndroidChart), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData

/**
 * Draws each data set of its [LineData] as a polyline with circles on the points, optionally
 * filled below, over a left axis with grid lines and an x axis with labels.
 */
open class LineChart @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Chart<LineData>(context, attrs, defStyle) {

    val xAxis = XAxis()
    val axisLeft = YAxis()
    /**
     * This axis is never drawn here, though the library draws a right axis unless it is disabled.
     */
    val axisRight = YAxis()

    private var drawGridBackground = false
    /**
     * These four flags are kept but never read, so this chart never pans or zooms, unlike the
     * library's, which drags and scales by default.
     */
    private var dragEnabled = true
    private var scaleEnabled = true
    private var pinchZoom = false
    private var doubleTapToZoom = true

    fun setDrawGridBackground(enabled: Boolean) {
        drawGridBackground = enabled
        invalidate()
    }

    fun setDragEnabled(enabled: Boolean) {
        dragEnabled = enabled
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setPinchZoom(enabled: Boolean) {
        pinchZoom = enabled
    }

    fun setDoubleTapToZoomEnabled(enabled: Boolean) {
        doubleTapToZoom = enabled
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // With no data, nothing is drawn here, where the library writes its no-data text.
        val sets = data?.dataSets?.filter { it.entries.isNotEmpty() } ?: return
        if (sets.isEmpty()) return
        val all = sets.flatMap { it.entries }
        xAxis.dataMinimum = all.minOf { it.x }
        xAxis.dataMaximum = all.maxOf { it.x }
        axisLeft.dataMinimum = all.minOf { it.y }
        axisLeft.dataMaximum = all.maxOf { it.y }.let { if (it <= axisLeft.dataMinimum) axisLeft.dataMinimum + 1f else it }

        val textHeight = textPaint.fontSpacing
        val leftLabels = axisLeft.isEnabled && axisLeft.drawLabels
        val xLabels = xAxis.isEnabled && xAxis.drawLabels
        val labelWidth = if (leftLabels) axisLeft.gridPositions().maxOf { textPaint.measureText(axisLeft.getFormattedLabel(it)) } else 0f
        val pad = dp(8f)
        val content = RectF(
            paddingLeft + pad + labelWidth,
            paddingTop + pad + if (xLabels && xAxis.position == XAxis.XAxisPosition.TOP) textHeight else 0f,
            width - paddingRight - pad,
            height - paddingBottom - pad - if (xLabels && xAxis.position == XAxis.XAxisPosition.BOTTOM) textHeight else 0f
        )
        if (content.width() <= 0f || content.height() <= 0f) return

        val xMin = xAxis.axisMinimum
        val xRange = (xAxis.axisMaximum - xMin).takeIf { it > 0f } ?: 1f
        val yMin = axisLeft.axisMinimum
        val yRange = (axisLeft.axisMaximum - yMin).takeIf { it > 0f } ?: 1f
        fun px(x: Float) = content.left + (x - xMin) / xRange * content.width()
        fun py(y: Float) = content.bottom - (y - yMin) / yRange * content.height()

        if (drawGridBackground) {
            paint.style = Paint.Style.FILL
            paint.color = Color.rgb(240, 240, 240)
            canvas.drawRect(content, paint)
        }
        drawYAxis(canvas, content, ::py)
        drawXAxis(canvas, content, ::px, textHeight)

        canvas.save()
        canvas.clipRect(content.left - dp(6f), content.top - dp(6f), content.right + dp(6f), content.bottom + dp(6f))
        val xLimit = xMin + phaseX * xRange
        for (set in sets) {
            val points = set.entries.filter { it.x <= xLimit }.sortedBy { it.x }
            if (points.isEmpty()) continue
            val line = Path()
            points.forEachIndexed { i, e -> if (i == 0) line.moveTo(px(e.x), py(e.y)) else line.lineTo(px(e.x), py(e.y)) }

            if (set.isDrawFilledEnabled) {
                val fillY = py(set.fillFormatter?.getFillLinePosition(set, this) ?: yMin)
                val area = Path(line).apply {
                    lineTo(px(points.last().x), fillY)
                    lineTo(px(points.first().x), fillY)
                    close()
                }
                val drawable = set.fillDrawable
                if (drawable != null) {
                    canvas.save()
                    canvas.clipPath(area)
                    drawable.setBounds(content.left.toInt(), content.top.toInt(), content.right.toInt(), content.bottom.toInt())
                    drawable.draw(canvas)
                    canvas.restore()
                } else {
                    paint.style = Paint.Style.FILL
                    paint.color = set.fillColor
                    paint.alpha = 85
                    canvas.drawPath(area, paint)
                    paint.alpha = 255
                }
            }

            paint.style = Paint.Style.STROKE
            paint.strokeWidth = dp(set.lineWidth)
            paint.color = set.color
            paint.pathEffect = null
            canvas.drawPath(line, paint)

            if (set.circleRadius > 0f) drawCircles(canvas, set.circleRadius, set.getCircleColor(), set.isDrawCirclesHoleEnabled, points, ::px, ::py)
            if (set.isDrawValuesEnabled) {
                textPaint.textSize = sp(set.valueTextSize)
                textPaint.color = set.color
                textPaint.textAlign = Paint.Align.CENTER
                points.forEach { canvas.drawText(axisLeft.getFormattedLabel(it.y), px(it.x), py(it.y) - dp(set.circleRadius + 2f), textPaint) }
                textPaint.textSize = sp(10f)
            }
        }
        canvas.restore()
    }

    private fun drawCircles(
        canvas: Canvas, radius: Float, color: Int, hole: Boolean, points: List<Entry>,
        px: (Float) -> Float, py: (Float) -> Float
    ) {
        paint.style = Paint.Style.FILL
        for (e in points) {
            paint.color = color
            canvas.drawCircle(px(e.x), py(e.y), dp(radius), paint)
            if (hole) {
                paint.color = Color.WHITE
                canvas.drawCircle(px(e.x), py(e.y), dp(radius) / 2f, paint)
            }
        }
    }

    private fun drawYAxis(canvas: Canvas, content: RectF, py: (Float) -> Float) {
        if (!axisLeft.isEnabled) return
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp(0.7f)
        textPaint.color = Color.DKGRAY
        textPaint.textAlign = Paint.Align.RIGHT
        for (v in axisLeft.gridPositions()) {
            val y = py(v)
            paint.color = axisLeft.gridColor
            paint.pathEffect = axisLeft.gridDashEffect
            canvas.drawLine(content.left, y, content.right, y, paint)
            if (axisLeft.drawLabels) canvas.drawText(axisLeft.getFormattedLabel(v), content.left - dp(4f), y + textPaint.textSize / 3f, textPaint)
        }
        paint.pathEffect = null
        paint.color = axisLeft.axisLineColor
        canvas.drawLine(content.left, content.top, content.left, content.bottom, paint)
    }

    private fun drawXAxis(canvas: Canvas, content: RectF, px: (Float) -> Float, textHeight: Float) {
        if (!xAxis.isEnabled) return
        val bottom = xAxis.position == XAxis.XAxisPosition.BOTTOM
        val axisY = if (bottom) content.bottom else content.top
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = dp(0.7f)
        paint.pathEffect = xAxis.gridDashEffect
        textPaint.color = Color.DKGRAY
        textPaint.textAlign = Paint.Align.CENTER
        for (v in xAxis.labelPositions()) {
            val x = px(v)
            paint.color = xAxis.gridColor
            canvas.drawLine(x, content.top, x, content.bottom, paint)
            if (xAxis.drawLabels) {
                val labelY = if (bottom) axisY + textHeight else axisY - textPaint.descent() - dp(2f)
                canvas.drawText(xAxis.getFormattedLabel(v), x, labelY, textPaint)
            }
        }
        paint.pathEffect = null
        paint.color = xAxis.axisLineColor
        canvas.drawLine(content.left, axisY, content.right, axisY, paint)
    }
}
