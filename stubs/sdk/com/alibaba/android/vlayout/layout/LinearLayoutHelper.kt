// Stand-in for vlayout (com.alibaba.android:vlayout), whose one build on Maven Central (1.3.0) needs the old
// support library: only the members the app calls, written from its callers.
package com.alibaba.android.vlayout.layout

import android.graphics.Rect
import com.alibaba.android.vlayout.LayoutHelper

/** One item a row. */
class LinearLayoutHelper : LayoutHelper() {
    override fun spanSize(position: Int, itemCount: Int, spanCount: Int) = spanCount

    override fun itemOffsets(outRect: Rect, position: Int, itemCount: Int) {
        outRect.set(
            padLeft,
            if (position == 0) padTop else 0,
            padRight,
            if (position == itemCount - 1) padBottom + marginBottom else 0
        )
    }
}
