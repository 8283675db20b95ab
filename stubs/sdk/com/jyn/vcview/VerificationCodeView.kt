// Stand-in for VerificationCodeView (com.jyn.vcview), which no registry serves: only the members the app
// calls, written from its callers.
package com.jyn.vcview

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout

/**
 * A row of one-digit boxes for an SMS code (four, as the app's codes have). Typing moves on to
 * the next box, deleting in an empty box goes back; the listener hears every change and, once all
 * boxes are filled, the whole code.
 */
class VerificationCodeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface OnCodeFinishListener {
        fun onTextChange(v: View?, text: String?)
        fun onComplete(v: View?, code: String?)
    }

    private var listener: OnCodeFinishListener? = null
    private val boxes: List<EditText>

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // The box count is fixed here and attrs reach only LinearLayout, where the library reads
        // its box count and styling from its own XML attributes.
        boxes = List(CODE_LENGTH) { index -> digitBox(index) }
        boxes.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
    }

    fun setOnCodeFinishListener(listener: OnCodeFinishListener?) {
        this.listener = listener
    }

    /** Clears every box and puts the cursor in the first. */
    fun setEmpty() {
        boxes.forEach { it.text = null }
        boxes.first().requestFocus()
    }

    private fun code() = boxes.joinToString("") { it.text.toString() }

    private fun digitBox(index: Int) = EditText(context).apply {
        gravity = Gravity.CENTER
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(1))
        isSingleLine = true
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                val code = code()
                listener?.onTextChange(this@VerificationCodeView, code)
                if (!s.isNullOrEmpty() && index < CODE_LENGTH - 1) boxes[index + 1].requestFocus()
                if (code.length == CODE_LENGTH) listener?.onComplete(this@VerificationCodeView, code)
            }
        })
        setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && text.isEmpty() && index > 0) {
                boxes[index - 1].apply {
                    text = null
                    requestFocus()
                }
                true
            } else {
                false
            }
        }
    }

    private companion object {
        const val CODE_LENGTH = 4
    }
}
