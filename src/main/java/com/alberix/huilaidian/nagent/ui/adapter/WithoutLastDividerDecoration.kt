/*
 * Draws a divider after every list item except the last, for vertical or horizontal lists.
 * getItemOffsets reserves room the size of the divider's intrinsic height or width, and onDraw
 * paints into exactly that room, so both rely on the same isLast test. Any orientation value other
 * than VERTICAL is handled as horizontal.
 */
package com.alberix.huilaidian.nagent.ui.adapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

/**
 * 分割线，最后一项之后不画
 */
class WithoutLastDividerDecoration(context: Context, private val orientation: Int) : RecyclerView.ItemDecoration() {
    /**
     * Starts with the divider the platform DividerItemDecoration would use; when it is null, no
     * space is reserved and nothing is drawn.
     */
    private var divider: Drawable? = DividerItemDecoration(context, orientation).drawable

    fun setDrawable(drawable: Drawable) {
        divider = drawable
    }

    /**
     * Example: with 5 items, position 4 is last. Without an adapter the target becomes -1, the
     * same value as RecyclerView.NO_POSITION.
     */
    private fun isLast(view: View, parent: RecyclerView) =
        parent.getChildAdapterPosition(view) == (parent.adapter?.itemCount ?: 0) - 1

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val size = if (isLast(view, parent)) 0 else divider?.run { if (orientation == DividerItemDecoration.VERTICAL) intrinsicHeight else intrinsicWidth } ?: 0
        if (orientation == DividerItemDecoration.VERTICAL) outRect.set(0, 0, 0, size) else outRect.set(0, 0, size, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (isLast(child, parent)) continue
            if (orientation == DividerItemDecoration.VERTICAL) {
                d.setBounds(parent.paddingLeft, child.bottom, parent.width - parent.paddingRight, child.bottom + d.intrinsicHeight)
            } else {
                d.setBounds(child.right, parent.paddingTop, child.right + d.intrinsicWidth, parent.height - parent.paddingBottom)
            }
            d.draw(c)
        }
    }
}
