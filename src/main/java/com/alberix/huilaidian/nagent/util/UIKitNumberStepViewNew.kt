package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.InputType
import android.text.method.KeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

/**
 * 步进器：减号、输入框（带单位）、加号。点击减号回调 1，点击加号回调 2
 */
class UIKitNumberStepViewNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val content = LinearLayout(context)
    private val delOperator = ImageView(context)
    private val addOperator = ImageView(context)
    private val lineInput = LinearLayout(context)
    private val input = EditText(context)
    private val unit = TextView(context)
    private var onOperatorClick: (Int) -> Unit = {}

    init {
        gravity = Gravity.CENTER_VERTICAL
        content.id = R.id.line_content
        content.gravity = Gravity.CENTER_VERTICAL
        delOperator.id = R.id.tvDelOperator
        addOperator.id = R.id.tvAddOperator
        lineInput.id = R.id.lineInput
        input.id = R.id.etInput
        unit.id = R.id.tvUnit

        val buttonSize = dp(28)
        delOperator.setImageDrawable(OperatorDrawable(false, dp(2).toFloat()))
        addOperator.setImageDrawable(OperatorDrawable(true, dp(2).toFloat()))
        delOperator.setOnClickListener { onOperatorClick(1) }
        addOperator.setOnClickListener { onOperatorClick(2) }

        lineInput.gravity = Gravity.CENTER_VERTICAL
        lineInput.background = GradientDrawable().apply {
            setColor(Color.parseColor("#F4F4F4"))
            cornerRadius = dp(2).toFloat()
        }
        lineInput.setPadding(dp(6), 0, dp(6), 0)
        input.background = null
        input.gravity = Gravity.CENTER
        input.isSingleLine = true
        input.minWidth = dp(48)
        input.setPadding(0, 0, 0, 0)
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        unit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        unit.visibility = GONE
        lineInput.addView(input, LayoutParams(LayoutParams.WRAP_CONTENT, dp(28)))
        lineInput.addView(unit)

        content.addView(delOperator, LayoutParams(buttonSize, buttonSize))
        content.addView(lineInput, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        content.addView(addOperator, LayoutParams(buttonSize, buttonSize))
        addView(content)
        setIntervalMargin(true)
    }

    /** 能否直接输入；不能时只能点加减号 */
    var inputAble: Boolean = true
        set(value) {
            field = value
            input.isFocusable = value
            input.isFocusableInTouchMode = value
            input.isCursorVisible = value
        }

    /** 加减号与输入框之间是否留间隔 */
    var isInterval: Boolean = true
        set(value) {
            field = value
            setIntervalMargin(value)
        }

    private fun setIntervalMargin(interval: Boolean) {
        val margin = if (interval) dp(6) else 0
        (lineInput.layoutParams as LayoutParams).setMargins(margin, 0, margin, 0)
        lineInput.requestLayout()
    }

    var text: CharSequence
        get() = input.text
        @JvmName("updateText")
        set(value) {
            input.setText(value)
        }

    fun setText(text: CharSequence?) {
        input.setText(text)
    }

    /** 文字大小，单位 sp */
    var textSize: Float
        get() = input.textSize / resources.displayMetrics.scaledDensity
        set(value) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
        }

    var textColor: ColorStateList?
        get() = input.textColors
        set(value) {
            if (value != null) input.setTextColor(value)
        }

    /** 限制可输入的字符 */
    fun addDigits(keyListener: KeyListener) {
        input.keyListener = keyListener
    }

    /** clickImage：1 减号，2 加号 */
    fun setOnOperatorClickListener(listener: (clickImage: Int) -> Unit) {
        onOperatorClick = listener
    }

    private fun dp(value: Int): Int = (value * resources.displayMetrics.density + 0.5f).toInt()
}
