/*
 * Chart point with coordinates defaulting to 0; setxValue and setyValue also assign them.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 折线图上的一个点
 */
class ChartInfo {
    var xValue: Float = 0f
    var yValue: Float = 0f

    fun setxValue(xValue: Float) {
        this.xValue = xValue
    }

    fun setyValue(yValue: Float) {
        this.yValue = yValue
    }
}
