// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt

/** A spinner over [message]; the message can change while it shows. */
class LoadingDialogFragment : BasicDialogFragment() {

    private var messageView: TextView? = null

    var message: String? = null
        set(value) {
            field = value
            messageView?.showMessage(value)
        }

    /** True makes the dialog hold on to the screen: back and outside taps do not close it. */
    var allowIntercept: Boolean = false
        set(value) {
            field = value
            isCancelable = !value
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            minimumWidth = 120.dpInt
            setPadding(24.dpInt, 20.dpInt, 24.dpInt, 20.dpInt)
            background = roundedBackground(8, Color.parseColor("#CC000000"))
            addView(ProgressBar(context))
            messageView = TextView(context).apply {
                setTextColor(Color.WHITE)
                textSize = 14f
                setPadding(0, 12.dpInt, 0, 0)
                showMessage(message)
            }
            addView(messageView)
        }
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        messageView = null
    }

    private fun TextView.showMessage(value: String?) {
        text = value
        visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
