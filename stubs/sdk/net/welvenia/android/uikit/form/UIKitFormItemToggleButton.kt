// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import net.welvenia.android.uikit.androidText

/** Form row with a label (`android:label`) and a switch on the right. */
class UIKitFormItemToggleButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UIKitFormItemView(context, attrs) {

    val toggleButton = SwitchCompat(context)

    init {
        formRow(this)
        addView(formLabel(context, attrs.androidText(context, "label")), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(toggleButton)
    }

    /** [listener] runs when the switch is tapped, after it has flipped. */
    fun setToggleButton(listener: (View) -> Unit) {
        toggleButton.setOnClickListener { listener(it) }
    }
}
