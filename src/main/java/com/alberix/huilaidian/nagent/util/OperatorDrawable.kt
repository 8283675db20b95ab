package com.alberix.huilaidian.nagent.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint

/**
 * 步进器的减号、加号：可用时蓝色，不可用时灰色
 */
internal class OperatorDrawable(private val plus: Boolean, strokeWidth: Float) : PaintedDrawable() {
    init {
        paint.color = ENABLED_COLOR
        paint.strokeWidth = strokeWidth
        paint.strokeCap = Paint.Cap.ROUND
    }

    override fun isStateful(): Boolean = true

    override fun onStateChange(state: IntArray): Boolean {
        val color = if (android.R.attr.state_enabled in state) ENABLED_COLOR else DISABLED_COLOR
        if (color == paint.color) return false
        paint.color = color
        return true
    }

    override fun draw(canvas: Canvas) {
        val centerX = bounds.exactCenterX()
        val centerY = bounds.exactCenterY()
        val half = minOf(bounds.width(), bounds.height()) / 4f
        canvas.drawLine(centerX - half, centerY, centerX + half, centerY, paint)
        if (plus) canvas.drawLine(centerX, centerY - half, centerX, centerY + half, paint)
    }

    private companion object {
        val ENABLED_COLOR = Color.parseColor("#4245F3")
        val DISABLED_COLOR = Color.parseColor("#CCCCCC")
    }
}
