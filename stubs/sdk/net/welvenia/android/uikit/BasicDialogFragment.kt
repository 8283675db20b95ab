// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment

/**
 * Base of the kit's dialogs: a plain DialogFragment whose window has no frame of its own, so the
 * view built by the subclass is all that shows.
 */
open class BasicDialogFragment : DialogFragment() {

    /** Where the window sits: centred, or [Gravity.BOTTOM] for sheets and pickers. */
    protected open val windowGravity: Int = Gravity.CENTER

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (theme == 0) setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { setUpWindow(it) }
    }

    private fun setUpWindow(window: Window) {
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window.decorView.setPadding(0, 0, 0, 0)
        window.setGravity(windowGravity)
        val width = if (windowGravity == Gravity.BOTTOM) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            (resources.displayMetrics.widthPixels * 0.8f).toInt()
        }
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    internal companion object {
        fun roundedBackground(radiusDp: Int, color: Int = Color.WHITE) = GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusDp.dpInt.toFloat()
        }
    }
}
