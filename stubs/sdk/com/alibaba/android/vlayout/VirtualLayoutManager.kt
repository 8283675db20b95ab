// Stand-in for vlayout (com.alibaba.android:vlayout), whose one build on Maven Central (1.3.0) needs the old
// support library: only the members the app calls, written from its callers.
package com.alibaba.android.vlayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Lays out the sections of a [DelegateAdapter] one under the other, each as its [LayoutHelper]
 * says: a grid whose column count fits every section, with spacing and section backgrounds drawn
 * by an item decoration.
 */
class VirtualLayoutManager(context: Context) : GridLayoutManager(context, 1) {

    internal var delegateAdapter: DelegateAdapter? = null
        set(value) {
            field = value
            spanSizeLookup = object : SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val section = value?.sectionAt(position) ?: return spanCount
                    return section.helper.spanSize(position - section.start, section.adapter.itemCount, spanCount)
                }
            }
        }

    private val decoration = object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            val section = delegateAdapter?.sectionAt(position) ?: return
            section.helper.itemOffsets(outRect, position - section.start, section.adapter.itemCount)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val adapter = delegateAdapter ?: return
            val areas = LinkedHashMap<DelegateAdapter.Section, Rect>()
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)
                val section = adapter.sectionAt(position) ?: continue
                val bounds = Rect(getDecoratedLeft(child), getDecoratedTop(child), getDecoratedRight(child), getDecoratedBottom(child))
                if (position - section.start == section.adapter.itemCount - 1) bounds.bottom -= section.helper.marginBottom
                areas.getOrPut(section) { Rect(bounds) }.union(bounds)
            }
            for ((section, area) in areas) {
                // Only the layout view's background is painted, over the area of the section's
                // visible rows. vlayout adds the view itself behind the section, so anything else
                // the listener sets on it shows there but not here.
                val background = section.helper.layoutView(parent)?.background ?: continue
                background.bounds = area
                background.draw(c)
            }
        }
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        view.removeItemDecoration(decoration)
        view.addItemDecoration(decoration)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeItemDecoration(decoration)
    }
}
