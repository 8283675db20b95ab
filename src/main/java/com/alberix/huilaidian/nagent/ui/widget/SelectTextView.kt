/*
 * Text view for dropdown-style pickers that shows a filled triangle as its end compound drawable.
 * The triangle is an inner PaintedDrawable sized from 8dp and redrawn from its bounds each time.
 * isUp flips it by setting the direction and invalidating only the drawable. The no-argument
 * isUp() returns that flip as a (Boolean) -> Unit, so callers can hand it to code that expects
 * such a function.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.Gravity

import androidx.appcompat.widget.AppCompatTextView

import com.alberix.huilaidian.nagent.util.PaintedDrawable

/**
 * 下拉选择文字：右侧小三角，展开时朝上，收起时朝下
 */
class SelectTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * 8dp wide, and the intrinsic height is half that, so at density 3 the arrow is 24 by 12 px.
     */
    private val arrow = ArrowDrawable((resources.displayMetrics.density * 8).toInt())

    init {
        gravity = Gravity.CENTER_VERTICAL
        compoundDrawablePadding = (resources.displayMetrics.density * 4).toInt()
        // Tinted once with the text color in effect at construction; nothing here updates the tint
        // later.
        arrow.color = currentTextColor
        // Relative placement puts the arrow after the text, which is on the left in right-to-left
        // layouts.
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, arrow, null)
    }

    /** 三角朝上（true）或朝下 */
    fun isUp(up: Boolean) {
        arrow.up = up
        // Redrawing the drawable alone is enough, because its size does not change with direction.
        arrow.invalidateSelf()
    }

    fun isUp(): (Boolean) -> Unit = { up -> isUp(up) }

    private class ArrowDrawable(private val size: Int) : PaintedDrawable() {
        var up = false
        var color: Int
            get() = paint.color
            set(value) {
                paint.color = value
            }
        private val path = Path()

        init {
            paint.style = Paint.Style.FILL
        }

        override fun getIntrinsicWidth(): Int = size

        override fun getIntrinsicHeight(): Int = size / 2

        /**
         * The triangle spans the full bounds: its base lies on one horizontal edge and its apex
         * sits at the horizontal center of the opposite edge.
         */
        override fun draw(canvas: Canvas) {
            val left = bounds.left.toFloat()
            val right = bounds.right.toFloat()
            val top = bounds.top.toFloat()
            val bottom = bounds.bottom.toFloat()
            // The path is reused across draws, so old segments are cleared first.
            path.reset()
            if (up) {
                path.moveTo(left, bottom)
                path.lineTo(right, bottom)
                path.lineTo(bounds.exactCenterX(), top)
            } else {
                path.moveTo(left, top)
                path.lineTo(right, top)
                path.lineTo(bounds.exactCenterX(), bottom)
            }
            path.close()
            canvas.drawPath(path, paint)
        }
    }
}
