// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which no registry serves: only the
// members the app calls, written from its callers.
package com.github.barteksc.pdfviewer.scroll

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

/** The page number shown at the side of the document while it scrolls. */
@SuppressLint("ViewConstructor")
class DefaultScrollHandle(context: Context) : TextView(context) {
    /**
     * This handle only shows the number, while the library's handle can be dragged to scroll and
     * hides when idle.
     */
    init {
        gravity = Gravity.CENTER
        setTextColor(Color.BLACK)
        setBackgroundColor(Color.argb(0xCC, 0xDD, 0xDD, 0xDD))
        val pad = (resources.displayMetrics.density * 6).toInt()
        setPadding(pad, pad, pad, pad)
    }

    internal fun setPageNum(pageNum: Int) {
        text = pageNum.toString()
    }
}
