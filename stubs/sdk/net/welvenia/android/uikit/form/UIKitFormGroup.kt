// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.widget.LinearLayout

/** A vertical block of form rows on a white ground, with a thin line between rows. */
class UIKitFormGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        if (background == null) setBackgroundColor(Color.WHITE)
        dividerDrawable = GradientDrawable().apply {
            setColor(Color.parseColor("#EEEEEE"))
            setSize(1, 1)
        }
        showDividers = SHOW_DIVIDER_MIDDLE
    }
}
