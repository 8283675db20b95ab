// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.button

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import net.welvenia.android.uikit.ANDROID_NS
import net.welvenia.android.uikit.dpInt

/**
 * The kit's main button: white text on a rounded blue ground, faded when disabled. A layout that
 * sets `android:background` or `android:textColor` keeps its own.
 */
class UIKitCommonButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatButton(context, attrs) {

    init {
        if (attrs?.getAttributeValue(ANDROID_NS, "background") == null) {
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#4245F3"))
                cornerRadius = 4.dpInt.toFloat()
            }
        }
        if (attrs?.getAttributeValue(ANDROID_NS, "textColor") == null) setTextColor(Color.WHITE)
        isAllCaps = false
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        alpha = if (enabled) 1f else 0.5f
    }
}
