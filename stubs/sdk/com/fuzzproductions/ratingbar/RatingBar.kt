// Stand-in for RatingBar (com.fuzzproductions:ratingbar), which no registry serves: only the members the app
// calls, written from its callers.
package com.fuzzproductions.ratingbar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/** A row of [setMax] stars, the first [rating] of them filled (a fraction fills part of one). */
class RatingBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    private var max = 5
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * The rating is only ever set from code and touches do nothing here, while the library's bar
     * lets the user change it unless it is an indicator.
     */
    var rating: Float = 0f
        set(value) {
            field = value.coerceIn(0f, max.toFloat())
            invalidate()
        }

    fun setMax(max: Int) {
        this.max = max.coerceAtLeast(0)
        rating = rating
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = (resources.displayMetrics.density * 16).toInt()
        setMeasuredDimension(resolveSize(size * max, widthMeasureSpec), resolveSize(size, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (max == 0) return
        val cell = min(width.toFloat() / max, height.toFloat())
        for (i in 0 until max) {
            val star = star(cell * i + cell / 2f, height / 2f, cell * 0.45f)
            paint.color = Color.rgb(0xE2, 0xE3, 0xE7)
            canvas.drawPath(star, paint)
            val fill = (rating - i).coerceIn(0f, 1f)
            if (fill > 0f) {
                canvas.save()
                canvas.clipRect(cell * i, 0f, cell * i + cell * fill, height.toFloat())
                paint.color = Color.rgb(0xFF, 0xB4, 0x00)
                canvas.drawPath(star, paint)
                canvas.restore()
            }
        }
    }

    private fun star(cx: Float, cy: Float, r: Float) = Path().apply {
        for (k in 0 until 10) {
            val radius = if (k % 2 == 0) r else r * 0.45f
            val angle = Math.PI / 5 * k - Math.PI / 2
            val x = cx + radius * cos(angle).toFloat()
            val y = cy + radius * sin(angle).toFloat()
            if (k == 0) moveTo(x, y) else lineTo(x, y)
        }
        close()
    }
}
