/*
 * Horizontal stepper built entirely in code. It has a minus image, a centered count text at least
 * 48dp wide, and a plus image; both buttons are 28dp square and show OperatorDrawable icons with a
 * 2dp stroke. Both buttons go through step, which reads the shown text as a number, writes the new
 * count, and only then calls the listener, so the listener can read the updated value. Text set
 * from outside becomes the starting point of the next step.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.util.OperatorDrawable

/**
 * 数量步进：减号、数量、加号。点击先把数量减一（不小于 0）或加一，再回调 1（减）或 2（加）
 */
class NumberOperatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val delOperator = ImageView(context)
    private val textView = TextView(context)
    private val addOperator = ImageView(context)
    private var onOperatorClick: (Int) -> Unit = {}

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val buttonSize = dp(28)
        delOperator.setImageDrawable(OperatorDrawable(false, dp(2).toFloat()))
        addOperator.setImageDrawable(OperatorDrawable(true, dp(2).toFloat()))
        textView.gravity = Gravity.CENTER
        textView.minWidth = dp(48)
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        textView.text = "0"
        // Minus passes delta -1 with listener code 1, and plus passes +1 with code 2; these codes
        // are what setOnOperatorClickListener receives.
        delOperator.setOnClickListener { step(-1, 1) }
        addOperator.setOnClickListener { step(1, 2) }
        addView(delOperator, LayoutParams(buttonSize, buttonSize))
        addView(textView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(addOperator, LayoutParams(buttonSize, buttonSize))
    }

    var text: CharSequence
        get() = textView.text
        /**
         * The setter is renamed on the JVM because its default name would collide with
         * setText(CharSequence?) below, which has the same JVM signature.
         */
        @JvmName("updateText")
        set(value) {
            textView.text = value
        }

    fun setText(text: CharSequence?) {
        textView.text = text
    }

    /** type：1 减号，2 加号 */
    fun setOnOperatorClickListener(listener: (type: Int) -> Unit) {
        onOperatorClick = listener
    }

    private fun step(delta: Int, type: Int) {
        // Text that is not an integer counts as 0: with "abc" shown, plus writes "1" and minus
        // writes "0".
        val count = text.toString().toIntOrNull() ?: 0
        // The count is clamped at zero: minus on "0" leaves "0" but still fires the callback with
        // 1.
        textView.text = maxOf(0, count + delta).toString()
        onOperatorClick(type)
    }

    /**
     * Rounds dp to the nearest pixel; for example, at density 2.75, 2dp is 5.5 + 0.5 = 6px.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
