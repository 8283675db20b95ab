// Stand-in for vlayout (com.alibaba.android:vlayout), whose one build on Maven Central (1.3.0) needs the old
// support library: only the members the app calls, written from its callers.
package com.alibaba.android.vlayout

import android.graphics.Rect
import android.view.View

/**
 * How the rows of one [DelegateAdapter.Adapter] are laid out: their padding and bottom margin,
 * and the view drawn behind them (made once and handed to the [LayoutViewBindListener]).
 */
abstract class LayoutHelper {

    fun interface LayoutViewBindListener {
        fun onBind(layoutView: View, layoutHelper: LayoutHelper)
    }

    protected var padLeft = 0
    protected var padTop = 0
    protected var padRight = 0
    protected var padBottom = 0
    internal var marginBottom = 0
        private set
    private var bindListener: LayoutViewBindListener? = null
    private var layoutView: View? = null

    fun setPaddingLeft(padding: Int) {
        padLeft = padding
    }

    fun setPaddingTop(padding: Int) {
        padTop = padding
    }

    fun setPaddingRight(padding: Int) {
        padRight = padding
    }

    fun setPaddingBottom(padding: Int) {
        padBottom = padding
    }

    fun setMarginBottom(margin: Int) {
        marginBottom = margin
    }

    fun setLayoutViewBindListener(listener: LayoutViewBindListener?) {
        bindListener = listener
        layoutView = null
    }

    /** The view behind this section, or null when nobody asked for one. */
    internal fun layoutView(parent: View): View? {
        val listener = bindListener ?: return null
        return layoutView ?: View(parent.context).also {
            listener.onBind(it, this)
            layoutView = it
        }
    }

    /** Of [spanCount] columns of the whole list, how many the item at [position] of [itemCount] takes. */
    internal abstract fun spanSize(position: Int, itemCount: Int, spanCount: Int): Int

    /** Space around the item at [position] of [itemCount]. */
    internal abstract fun itemOffsets(outRect: Rect, position: Int, itemCount: Int)
}
