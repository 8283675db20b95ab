// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.actionsheet

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import net.welvenia.android.uikit.BasicDialogFragment
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

/**
 * Sheet at the bottom of the screen. Its body is set with [setContentView] (usually from
 * onViewCreated); [addNegativeButton] adds a cancel row under it. The root view is a
 * [UIKitActionSheetLayout] with the id `actionGroup` when the app declares that id.
 */
open class ActionSheetDialogFragment : BasicDialogFragment() {

    /** Dialog theme of the sheet; 0 keeps the default one. */
    open var sheetTheme: Int = 0

    var onDismissListener: (DialogInterface) -> Unit = {}

    private var content: FrameLayout? = null
    private var sheet: UIKitActionSheetLayout? = null
    private var pendingContent: ((FrameLayout) -> Unit)? = null
    private var negativeText: CharSequence? = null
    private var negativeListener: ((ActionSheetDialogFragment) -> Unit)? = null

    override val windowGravity: Int
        get() = Gravity.BOTTOM

    fun setOnDismissListener(listener: (DialogInterface) -> Unit): ActionSheetDialogFragment =
        apply { onDismissListener = listener }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (sheetTheme != 0) setStyle(STYLE_NO_TITLE, sheetTheme)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val root = UIKitActionSheetLayout(context).apply {
            setBackgroundColor(Color.WHITE)
            val groupId = resources.getIdentifier("actionGroup", "id", context.packageName)
            if (groupId != 0) id = groupId
        }
        val frame = FrameLayout(context)
        root.addView(frame, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
        sheet = root
        content = frame
        pendingContent?.invoke(frame)
        pendingContent = null
        if (negativeText != null) addNegativeRow(root)
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
        sheet = null
    }

    /** Puts the layout [layoutResId] in the body, replacing what was there. */
    fun setContentView(@LayoutRes layoutResId: Int) = setContent { frame ->
        LayoutInflater.from(frame.context).inflate(layoutResId, frame, true)
    }

    fun setContentView(view: View) = setContent { frame -> frame.addView(view) }

    private fun setContent(fill: (FrameLayout) -> Unit) {
        val frame = content
        if (frame == null) {
            pendingContent = fill
        } else {
            frame.removeAllViews()
            fill(frame)
        }
    }

    /** A cancel row at the foot of the sheet; without a listener it dismisses the sheet. */
    fun addNegativeButton(text: CharSequence = "取消", listener: ((ActionSheetDialogFragment) -> Unit)? = null) {
        val shown = negativeText != null
        negativeText = text
        negativeListener = listener
        val root = sheet
        if (root != null && !shown) addNegativeRow(root)
    }

    private fun addNegativeRow(root: LinearLayout) {
        val context = root.context
        root.addView(View(context).apply { setBackgroundColor(Color.parseColor("#F5F5F5")) },
            LinearLayout.LayoutParams(MATCH_PARENT, 8.dpInt))
        val button = TextView(context).apply {
            text = negativeText
            textSize = 16f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#333333"))
            onClick { negativeListener?.invoke(this@ActionSheetDialogFragment) ?: dismiss() }
        }
        root.addView(button, LinearLayout.LayoutParams(MATCH_PARENT, 50.dpInt))
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissListener(dialog)
    }
}
