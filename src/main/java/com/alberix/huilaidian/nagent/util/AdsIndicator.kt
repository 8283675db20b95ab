/*
 * Draws the page indicator as a row of rounded bars and sizes the view to that row, with the
 * current page's bar in the selected width and colour. With one page or fewer, both methods leave
 * BaseIndicator's result as is.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.graphics.Canvas

import com.youth.banner.indicator.BaseIndicator

class AdsIndicator : BaseIndicator {
    constructor(context: Context?) : super(context)

    

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val indicatorSize: Int = config.indicatorSize
        if (indicatorSize <= 1) return
        val space: Int = config.indicatorSpace
        val num1 = 0
        val num3: Float = config.radius.toFloat()
        val num4: Float = config.radius.toFloat()
        var offset = 0f
        for (index in 0 until indicatorSize) {
            val centerX: Float
            val length: Int
            if (index == config.getCurrentPosition()) {
                mPaint.color = config.getSelectedColor()
                // centerX holds the bar's right edge, not a centre: the bar runs from offset to
                // offset plus its width.
                centerX = offset + config.getSelectedWidth()
                length = config.getSelectedWidth()
            } else {
                mPaint.color = config.getNormalColor()
                centerX = offset + config.getNormalWidth()
                length = config.getNormalWidth()
            }
            val totalLength: Int = length + space
            canvas.drawRoundRect(offset, num1.toFloat(), centerX, config.height.toFloat(), num3, num4, mPaint)
            // E.g. normal width 10, selected 20, space 5, three pages with page 1 current: bars
            // span 0–10, 15–35 and 40–50.
            offset += totalLength.toFloat()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val indicatorSize: Int = config.indicatorSize
        if (indicatorSize <= 1) return
        // Matches the row drawn in onDraw. With the figures above, 2*5 + 2*10 + 20 = 50, the last
        // bar's right edge.
        val length: Int =
            ((indicatorSize - 1) * config.indicatorSpace
                    + (indicatorSize - 1) * config.normalWidth
                    + config.selectedWidth)
        setMeasuredDimension(length, config.height)
    }

}
