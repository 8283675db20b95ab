// Stand-in for Flipboard bottomsheet (com.flipboard:bottomsheet-core), which no registry serves: only the
// members the app calls, written from its callers.
package com.flipboard.bottomsheet

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Holds the screen's content; [showWithSheetView] lays a sheet over its bottom edge above a dim
 * layer, and a tap on the dim layer or [dismissSheet] takes it away again.
 */
class BottomSheetLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var sheetView: View? = null
    private val dimView = View(context).apply {
        setBackgroundColor(Color.argb(0x80, 0, 0, 0))
        setOnClickListener { dismissSheet() }
    }

    val isSheetShowing: Boolean get() = sheetView != null

    /**
     * The sheet appears and goes at once and cannot be dragged, while the library slides it in and
     * out.
     */
    fun showWithSheetView(sheetView: View) {
        dismissSheet()
        (sheetView.parent as? ViewGroup)?.removeView(sheetView)
        val height = sheetView.layoutParams?.height ?: LayoutParams.WRAP_CONTENT
        addView(dimView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(sheetView, LayoutParams(LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM))
        this.sheetView = sheetView
    }

    fun dismissSheet() {
        val sheet = sheetView ?: return
        removeView(sheet)
        removeView(dimView)
        sheetView = null
    }
}
