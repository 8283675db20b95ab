/*
 * Gives every item the same offsets on all four sides, converting dp to pixels with the screen
 * density each time layout asks.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

/**
 * 列表项间距（dp）：左右各留 horizontalSpace 的一半，上下各留 verticalSpace 的一半
 */
class SpaceItemDecoration(private val horizontalSpace: Int, private val verticalSpace: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val density = view.resources.displayMetrics.density
        // Example: horizontalSpace 10 at density 3 gives 15 px per side, so two neighbours sit 30
        // px apart; toInt drops any fraction.
        val horizontal = (horizontalSpace * density / 2).toInt()
        val vertical = (verticalSpace * density / 2).toInt()
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
