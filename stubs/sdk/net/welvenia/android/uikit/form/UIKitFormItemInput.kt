// Stand-in for the maker's UI kit net.welvenia.android.uikit, which no registry serves: only the
// members that the app calls, written from its callers.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.TextView
import java.util.Objects
import net.welvenia.android.uikit.androidInt
import net.welvenia.android.uikit.androidText
import net.welvenia.android.uikit.dpInt

/**
 * Form row with a label and a text field, plus a clear button while the field has focus and text.
 * From a layout it takes `android:label`, `android:text`, `android:hint`, `android:inputType`,
 * `android:maxLength` and `android:digits`. Focus listeners set on the row go to the field.
 */
class UIKitFormItemInput @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : UIKitFormItemView(context, attrs) {

    private val labelView = formLabel(context, attrs.androidText(context, "label"))
    private val editText = EditText(context)
    private val clearView = TextView(context)
    private var focusListener: OnFocusChangeListener? = null

    /**
     * The field's text. Its type is inferred from a Java call (Objects.toString), so it is a platform
     * String, as a Java getter and setter would give: callers assign nullable values and read it
     * as non-null. An empty field reads as "".
     */
    var text
        get() = Objects.toString(editText.text)
        set(value) {
            editText.setText(value)
        }

    var hint: CharSequence?
        get() = editText.hint
        set(value) {
            editText.hint = value
        }

    var inputType: Int
        get() = editText.inputType
        set(value) {
            editText.inputType = value
        }

    /** Longest text the field accepts; -1 for no limit. */
    var maxLength: Int = -1
        set(value) {
            field = value
            editText.filters = if (value >= 0) arrayOf(InputFilter.LengthFilter(value)) else arrayOf()
        }

    var isEditable: Boolean = true
        set(value) {
            field = value
            editText.isFocusable = value
            editText.isFocusableInTouchMode = value
            editText.isCursorVisible = value
            updateClear()
        }

    /** Whether the clear button may show. */
    var isDeletable: Boolean = true
        set(value) {
            field = value
            updateClear()
        }

    init {
        formRow(this)
        editText.apply {
            background = null
            textSize = 15f
            isSingleLine = true
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
            setTextColor(Color.parseColor("#333333"))
            setPadding(0, 0, 0, 0)
            hint = attrs.androidText(context, "hint")
            attrs.androidInt("inputType", 0).takeIf { it != 0 }?.let { inputType = it }
            attrs.androidText(context, "digits")?.let { keyListener = DigitsKeyListener.getInstance(it.toString()) }
            setText(attrs.androidText(context, "text"))
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = updateClear()
            })
            setOnFocusChangeListener { view, hasFocus ->
                updateClear()
                focusListener?.onFocusChange(view, hasFocus)
            }
        }
        clearView.apply {
            text = "×"
            textSize = 18f
            setTextColor(Color.parseColor("#BBBBBB"))
            setPadding(8.dpInt, 0, 0, 0)
            visibility = GONE
            setOnClickListener { editText.setText("") }
        }
        addView(labelView)
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(clearView)
        attrs.androidInt("maxLength", -1).takeIf { it >= 0 }?.let { maxLength = it }
    }

    fun setText(text: CharSequence?) = editText.setText(text)

    fun setLabel(label: CharSequence?) {
        labelView.text = label
    }

    fun setHint(hint: CharSequence?): UIKitFormItemInput = apply { this.hint = hint }

    fun setInputType(type: Int): UIKitFormItemInput = apply { inputType = type }

    fun setMaxLength(max: Int): UIKitFormItemInput = apply { maxLength = max }

    fun setEditable(editable: Boolean): UIKitFormItemInput = apply { isEditable = editable }

    /** Only these characters can be typed. */
    fun setDigits(digits: String) {
        editText.keyListener = DigitsKeyListener.getInstance(digits)
    }

    fun setMTextMaxLines(maxLines: Int) {
        editText.isSingleLine = maxLines == 1
        editText.maxLines = maxLines
        if (maxLines > 1) editText.inputType = editText.inputType or InputType.TYPE_TEXT_FLAG_MULTI_LINE
    }

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        focusListener = listener
    }

    private fun updateClear() {
        val show = isDeletable && isEditable && editText.hasFocus() && editText.length() > 0
        clearView.visibility = if (show) VISIBLE else GONE
    }
}
