// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import net.welvenia.android.uikit.dpInt

/** Base of the form rows: a LinearLayout that subclasses fill with their own children. */
open class UIKitFormItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes)

/** Lays [row] out as a form row: horizontal, 50 dp high at least, 16 dp side padding. */
internal fun formRow(row: LinearLayout) = row.apply {
    orientation = LinearLayout.HORIZONTAL
    gravity = Gravity.CENTER_VERTICAL
    minimumHeight = 50.dpInt
    setPadding(16.dpInt, 0, 16.dpInt, 0)
}

/** The label on the left of a form row. */
internal fun formLabel(context: Context, label: CharSequence?) = TextView(context).apply {
    text = label
    textSize = 15f
    setTextColor(Color.parseColor("#333333"))
    minWidth = 100.dpInt
    setPadding(0, 0, 12.dpInt, 0)
}
