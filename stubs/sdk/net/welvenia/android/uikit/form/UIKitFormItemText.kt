// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import java.util.Objects
import net.welvenia.android.uikit.androidText
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * Read-only form row: an optional left icon, a label, the value text and an optional right icon.
 * From a layout it takes `android:label`, `android:text` and `android:hint`.
 */
class UIKitFormItemText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UIKitFormItemView(context, attrs) {

    private val leftIcon = ImageView(context)
    private val labelView = formLabel(context, attrs.androidText(context, "label"))
    private val valueView = TextView(context)
    private val rightIcon = ImageView(context)

    init {
        formRow(this)
        leftIcon.visibility = GONE
        leftIcon.setPadding(0, 0, 8.dpInt, 0)
        valueView.apply {
            textSize = 15f
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            setTextColor(Color.parseColor("#666666"))
            text = attrs.androidText(context, "text")
            hint = attrs.androidText(context, "hint")
        }
        rightIcon.visibility = GONE
        rightIcon.setPadding(8.dpInt, 0, 0, 0)
        addView(leftIcon)
        addView(labelView)
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightIcon)
    }

    /**
     * The value text. Its type is inferred from a Java call (Objects.toString), so it is a platform
     * String, as a Java getter and setter would give: callers assign nullable values and read it
     * as non-null. An empty value reads as "".
     */
    var text
        get() = Objects.toString(valueView.text)
        set(value) {
            valueView.text = value
        }

    fun setText(text: CharSequence?) {
        valueView.text = text
    }

    fun setLabel(label: CharSequence?) {
        labelView.text = label
    }

    fun setTextColor(@ColorInt color: Int) = valueView.setTextColor(color)

    fun setLeftIcon(drawable: Drawable?) {
        leftIcon.setImageDrawable(drawable)
        leftIcon.visibility = if (drawable == null) GONE else VISIBLE
    }

    /** Null hides the icon; a listener makes the icon itself clickable. */
    fun setRightIcon(drawable: Drawable?, listener: ((View) -> Unit)? = null) {
        rightIcon.setImageDrawable(drawable)
        rightIcon.visibility = if (drawable == null) GONE else VISIBLE
        listener?.let { rightIcon.onClick(it) }
    }
}
