// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.DialogFragment
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * Centred dialog: title, message, an optional body ([setCustomView]) and up to two buttons. Every
 * setter works before the dialog is shown and while it is shown. A button calls its listener with
 * the dialog and [DialogInterface.BUTTON_POSITIVE] or [DialogInterface.BUTTON_NEGATIVE]; without a
 * listener it dismisses the dialog.
 */
open class AlertDialogFragment : BasicDialogFragment() {

    private class ButtonSpec(var text: CharSequence?, val listener: (DialogFragment, Int) -> Unit)

    private var titleText: CharSequence? = null
    private var messageText: CharSequence? = null
    private var positive: ButtonSpec? = null
    private var negative: ButtonSpec? = null
    private var positiveEnabled = true
    private var pendingBody: ((FrameLayout) -> Unit)? = null

    private var titleView: TextView? = null
    private var messageView: TextView? = null
    private var bodyView: FrameLayout? = null
    private var buttonBar: View? = null
    private var positiveView: TextView? = null
    private var negativeView: TextView? = null
    private var buttonDivider: View? = null

    fun setTitle(title: CharSequence?) {
        titleText = title
        refresh()
    }

    fun setMessage(message: CharSequence?) {
        messageText = message
        refresh()
    }

    fun setPositiveButton(
        text: CharSequence?,
        listener: (dialog: DialogFragment, which: Int) -> Unit = { dialog, _ -> dialog.dismiss() }
    ) {
        positive = ButtonSpec(text, listener)
        refresh()
    }

    fun setNegativeButton(
        text: CharSequence?,
        listener: (dialog: DialogFragment, which: Int) -> Unit = { dialog, _ -> dialog.dismiss() }
    ) {
        negative = ButtonSpec(text, listener)
        refresh()
    }

    fun setPositiveButtonEnabled(enabled: Boolean) {
        positiveEnabled = enabled
        refresh()
    }

    fun setPositiveButtonText(text: CharSequence?) {
        positive = (positive ?: ButtonSpec(text) { dialog, _ -> dialog.dismiss() }).also { it.text = text }
        refresh()
    }

    /** Puts the layout [layoutResId] in the body, between the message and the buttons. */
    fun setCustomView(@LayoutRes layoutResId: Int) = setBody { frame ->
        LayoutInflater.from(frame.context).inflate(layoutResId, frame, true)
    }

    fun setCustomView(view: View) = setBody { frame -> frame.addView(view) }

    private fun setBody(fill: (FrameLayout) -> Unit) {
        val frame = bodyView
        if (frame == null) {
            pendingBody = fill
        } else {
            frame.removeAllViews()
            fill(frame)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        fun text(sizeSp: Float) = TextView(context).apply {
            textSize = sizeSp
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
        }

        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            background = roundedBackground(8)
        }
        titleView = text(17f).apply {
            typeface = Typeface.DEFAULT_BOLD
            setPadding(20.dpInt, 24.dpInt, 20.dpInt, 8.dpInt)
        }.also { root.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)) }
        messageView = text(15f).apply {
            setTextColor(Color.parseColor("#666666"))
            setPadding(20.dpInt, 8.dpInt, 20.dpInt, 16.dpInt)
        }.also { root.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)) }
        bodyView = FrameLayout(context).also { frame ->
            root.addView(frame, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
            pendingBody?.invoke(frame)
            pendingBody = null
        }

        val bar = LinearLayout(context)
        negativeView = text(16f).also { view ->
            view.onClick { negative?.listener?.invoke(this, DialogInterface.BUTTON_NEGATIVE) }
            bar.addView(view, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
        }
        buttonDivider = View(context).apply { setBackgroundColor(Color.parseColor("#E5E5E5")) }
            .also { bar.addView(it, LinearLayout.LayoutParams(1, MATCH_PARENT)) }
        positiveView = text(16f).also { view ->
            view.setTextColor(Color.parseColor("#4245F3"))
            view.onClick { positive?.listener?.invoke(this, DialogInterface.BUTTON_POSITIVE) }
            bar.addView(view, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
        }
        buttonBar = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(View(context).apply { setBackgroundColor(Color.parseColor("#E5E5E5")) },
                LinearLayout.LayoutParams(MATCH_PARENT, 1))
            addView(bar, LinearLayout.LayoutParams(MATCH_PARENT, 50.dpInt))
        }.also { root.addView(it, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)) }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        refresh()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        titleView = null
        messageView = null
        bodyView = null
        buttonBar = null
        positiveView = null
        negativeView = null
        buttonDivider = null
    }

    private fun refresh() {
        titleView?.showText(titleText)
        messageView?.showText(messageText)
        positiveView?.apply {
            showText(positive?.text)
            isEnabled = positiveEnabled
            alpha = if (positiveEnabled) 1f else 0.4f
        }
        negativeView?.showText(negative?.text)
        buttonDivider?.visibility = if (positive != null && negative != null) View.VISIBLE else View.GONE
        buttonBar?.visibility = if (positive != null || negative != null) View.VISIBLE else View.GONE
    }

    private fun TextView.showText(value: CharSequence?) {
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
