// Stand-in for vlayout (com.alibaba.android:vlayout), whose one build on Maven Central (1.3.0) needs the old
// support library: only the members the app calls, written from its callers.
package com.alibaba.android.vlayout.layout

import android.graphics.Rect
import com.alibaba.android.vlayout.LayoutHelper
import kotlin.math.roundToInt

/**
 * [spanCount] equal columns, [vGap] between rows and [hGap] between columns. With auto expand on
 * (the default), the last item stretches over the columns its row leaves empty. The number of
 * items is read from the section's adapter each time, so [itemCount] is not kept.
 */
class GridLayoutHelper(
    val spanCount: Int,
    itemCount: Int,
    private val vGap: Int,
    private val hGap: Int
) : LayoutHelper() {

    private var autoExpand = true

    fun setAutoExpand(autoExpand: Boolean) {
        this.autoExpand = autoExpand
    }

    private fun expanded(position: Int, itemCount: Int) =
        autoExpand && position == itemCount - 1 && itemCount % spanCount != 0

    override fun spanSize(position: Int, itemCount: Int, spanCount: Int): Int {
        val cell = spanCount / this.spanCount
        return if (expanded(position, itemCount)) spanCount - (itemCount % this.spanCount - 1) * cell else cell
    }

    override fun itemOffsets(outRect: Rect, position: Int, itemCount: Int) {
        // every column gives up the same width, so the columns stay equal
        val share = (padLeft + padRight + (spanCount - 1) * hGap).toFloat() / spanCount
        val column = position % spanCount
        val left = padLeft + column * (hGap - share)
        val row = position / spanCount
        val lastRow = (itemCount - 1) / spanCount
        outRect.set(
            left.roundToInt(),
            if (row == 0) padTop else vGap,
            if (expanded(position, itemCount)) padRight else (share - left).roundToInt(),
            if (row == lastRow) padBottom + marginBottom else 0
        )
    }
}
