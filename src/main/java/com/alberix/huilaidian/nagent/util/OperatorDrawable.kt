package com.alberix.huilaidian.nagent.util

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

/**
 * 步进器的减号、加号：可用时蓝色，不可用时灰色
 */
internal class OperatorDrawable(private val plus: Boolean, strokeWidth: Float) : Drawable() {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ENABLED_COLOR
        this.strokeWidth = strokeWidth
        strokeCap = Paint.Cap.ROUND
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

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    private companion object {
        val ENABLED_COLOR = Color.parseColor("#4245F3")
        val DISABLED_COLOR = Color.parseColor("#CCCCCC")
    }
}
