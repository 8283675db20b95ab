// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import java.util.Locale
import net.welvenia.android.uikit.androidText
import net.welvenia.android.uikit.dpInt

/**
 * Form row with a label and a stepper: minus, the value, plus. Without listeners the buttons step
 * a whole number down to 0; [setOperatorClickListener] hands the taps to the caller, and
 * [setDoubleOperatorClickListener] steps a two-decimal value within bounds. From a layout it takes
 * `android:label` and `android:text`.
 */
class UIKitFormNumberStepView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UIKitFormItemView(context, attrs) {

    private val labelView = formLabel(context, attrs.androidText(context, "label"))
    private val deleteButton = stepButton(context, "−")
    private val addButton = stepButton(context, "+")
    private val valueView = EditText(context)
    private var onAdd: (Int) -> Unit = { step(+1.0, 0.0, Double.MAX_VALUE, "%.0f") }
    private var onDelete: (Int) -> Unit = { step(-1.0, 0.0, Double.MAX_VALUE, "%.0f") }
    private var afterChange: (Editable?) -> Unit = {}

    init {
        formRow(this)
        valueView.apply {
            background = null
            gravity = Gravity.CENTER
            textSize = 15f
            minWidth = 60.dpInt
            isSingleLine = true
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText(attrs.androidText(context, "text") ?: "0")
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = afterChange(s)
            })
        }
        deleteButton.setOnClickListener { onDelete(1) }
        addButton.setOnClickListener { onAdd(1) }
        addView(labelView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(deleteButton)
        addView(valueView)
        addView(addButton)
    }

    /** The stepper's value text. */
    var mText: CharSequence
        get() = valueView.text
        set(value) {
            valueView.setText(value)
        }

    fun setMText(text: String) {
        mText = text
    }

    @JvmName("readMText")
    fun getMText(): CharSequence = mText

    fun setMLabel(label: String) {
        labelView.text = label
    }

    /** False leaves the value to the buttons only. */
    fun setInputAble(inputAble: Boolean) {
        valueView.isFocusable = inputAble
        valueView.isFocusableInTouchMode = inputAble
        valueView.isCursorVisible = inputAble
    }

    fun setStepperEnabled(enabled: Boolean) {
        deleteButton.isEnabled = enabled
        addButton.isEnabled = enabled
        valueView.isEnabled = enabled
    }

    /** [onAdd] and [onDelete] get the step (1) of each tap on plus and minus. */
    fun setOperatorClickListener(onAdd: (Int) -> Unit = {}, onDelete: (Int) -> Unit = {}) {
        this.onAdd = onAdd
        this.onDelete = onDelete
    }

    /** Steps of 0.01 between [min] and [max], starting at [defValue]; [changeValueAfter] sees each change. */
    fun setDoubleOperatorClickListener(
        min: Double,
        max: Double,
        defValue: String?,
        changeValueAfter: (Editable?) -> Unit = {}
    ) {
        afterChange = changeValueAfter
        mText = defValue ?: String.format(Locale.US, "%.2f", min)
        onAdd = { step(+0.01, min, max, "%.2f") }
        onDelete = { step(-0.01, min, max, "%.2f") }
    }

    private fun step(delta: Double, min: Double, max: Double, format: String) {
        val value = (mText.toString().toDoubleOrNull() ?: 0.0) + delta
        mText = String.format(Locale.US, format, value.coerceIn(min, max))
    }

    private companion object {
        fun stepButton(context: Context, sign: String) = TextView(context).apply {
            text = sign
            textSize = 18f
            gravity = Gravity.CENTER
            setTextColor(Color.parseColor("#4245F3"))
            minWidth = 32.dpInt
        }
    }
}
