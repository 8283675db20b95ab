/*
 * Provides a form row with a label and a number stepper: minus and plus buttons around an input
 * box, with an optional unit. A caller picks one of two modes after construction.
 * setDoubleOperatorClickListenerNew sets double bounds and attaches a watcher that trims input to
 * three decimals and clamps it, with buttons stepping by 0.001. setIntegerStepClickListener sets
 * Int bounds, a digits-only watcher and steps of 1. In both modes plus stays enabled only below
 * max and minus only above min, and each mode sets its own operator listener in place of the
 * constructor's forwarding one.
 */
package com.alberix.huilaidian.nagent.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.alberix.huilaidian.nagent.R

import net.welvenia.android.uikit.form.UIKitFormItemView

class UIKitFormNumberStepViewNew3 : UIKitFormItemView {
    /**
     * Bounds for the double mode, set by setDoubleOperatorClickListenerNew. While max is 0 the
     * watcher's upper clamp is off, because it needs max > 0, and plus steps only while the value
     * is below 0.
     */
    private var max = 0.00
    /**
     * Bounds for the integer mode, read by integerTextChangeWatch, intAfter and the blur listener;
     * the button handler compares against its own minValue and maxValue parameters instead.
     */
    private var maxInt = 0
    private var min = 0.00
    private var minInt = 0

    /**
     * Delegates to the inflated stepper child; no value is stored in this class.
     */
    var inputAble : Boolean
        get() = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).inputAble
        set(value) {
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).inputAble = value
        }
    /**
     * JvmName keeps this function's JVM signature apart from the property's generated
     * setInputAble(boolean) setter, which would otherwise clash.
     */
    @JvmName("setInputAbleFn") fun setInputAble(value: Boolean) { inputAble = value }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    @SuppressLint("CustomViewStyleable")
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        // Inflation must come before the attribute block below, because every property assigned
        // there finds its child view by id.
        orientation = VERTICAL
        LayoutInflater.from(context)
            .inflate(R.layout.uikit_layout_form_number_step_new, this, true)
        // Attributes are read by index into the styleable, each with a fallback for when it is
        // absent: the label gets 14sp and a fixed opaque colour, and the text gets 14sp and the
        // selector from getDefTextColor.
        context.obtainStyledAttributes(
            attrs,
            R.styleable.UIKitFormNumberStepView,
            defStyleAttr,
            defStyleRes
        ).run {
            mLabelBold = getBoolean(4, false)
            mLabel = getString(3) ?: ""
            mLabelSize = getFloat(6, 14f)
            mLabelColor = getColorStateList(5)
                    ?: ColorStateList.valueOf(0xff333333.toInt())
            mText = getString(7) ?: ""
            mTextSize = getFloat(11, 14f)
            mTextColor = getColorStateList(9)
                    ?: context.getDefTextColor()
            mTextBold = getBoolean(8, false)
            mTextMaxLines =
                getInteger(10, 1)
            hasUnit = getBoolean(0, false)
            unitValue = getString(12) ?: ""
            unitValue = getString(12) ?: ""
            // Order matters: isInterval is applied after this, and a false isInterval forces input
            // off, overriding this attribute.
            inputAble = getBoolean(1, true)

            isInterval = getBoolean(2, true)

            // Forwards minus (1) and plus (2) presses to onDelete and onAdd with a step of 1. The
            // callbacks are read at click time, so setOperatorClickListener can replace them
            // later.
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).setOnOperatorClickListener { clickImage ->
                when (clickImage) {
                    1 -> onDelete.invoke(1)
                    2 -> onAdd.invoke(1)
                }
            }
        }
    }

    // Resolves the colour through the view's own context, not the receiver
    private fun Context.getDefTextColor(): ColorStateList {
        // The !! turns a failed lookup into a NullPointerException rather than a null colour.
        return (ContextCompat.getColorStateList(
            context,
            R.color.uikit_form_stepper_color_selector
        )!!)

    }


    /**
     * 步进器双精度
     */


    private var changeValueAfter: (s: Editable?) -> Unit = {}


    /**
     * Runs once per watched edit, after the text has settled. It calls changeValueAfter, read at
     * call time so the callback from setDoubleOperatorClickListenerNew is used, then sets the
     * button states. Unparsable text counts as 0; with min 0 and max 1, "1.000" disables plus and
     * leaves minus enabled.
     */
    val after: (s: Editable?) -> Unit = {text : Editable? ->
        val count = (text.toString()).toDoubleOrNull() ?: 0.00
        this.changeValueAfter(text)
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvAddOperator).isEnabled = count < this.max
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvDelOperator).isEnabled = count > this.min
    }

    /**
     * Formats with exactly three fraction digits in the default locale, e.g. 2.5 gives 2.500 where
     * the locale uses a point, so every 0.001 step is visible.
     */
    private fun yuan2formatYuanNum3(yuan: Double): String {
        return String.format("%.3f", yuan)
    }


    /**
     * A single shared instance, so addDoubleListener can remove it before adding it. It is
     * declared after `after` because property initializers run in order.
     */
    val watcher = doubleTextChangeWatch(after = after)

    /**
     * Builds a watcher that keeps the text at three decimals or fewer and within min and max.
     * autoMax and autoMin switch the two clamps; inRange hears whether an unclamped value lies in
     * min..max, and after gets the final text.
     */
    fun doubleTextChangeWatch(autoMax: Boolean? = true,
                              autoMin: Boolean? = true,
                              after: (s: Editable?) -> Unit = {},
                              inRange: (b: Boolean) -> Unit = {}): TextWatcher {
        return object : TextWatcher {
            /**
             * Guards against re-entry: the delete, clear and append calls below fire
             * afterTextChanged again on this watcher, and those nested calls return at once.
             */
            var stopWatch = false
            override fun afterTextChanged(s: Editable?) {
                if (stopWatch) return
                stopWatch = true
                val sStr = s?.toString() ?: ""

                // 检查小数点位数
                val decimalPointPosition = sStr.lastIndexOf('.')
                // Counts digits after the last point, with 0 when there is no point: "12.5" gives
                // 1 and "12" gives 0.
                val decimalPlacesLength = if (decimalPointPosition < 0) {
                    0
                } else {
                    sStr.length - decimalPointPosition - 1
                }
                if (decimalPlacesLength > 3) { // 小数点位数大于3

                    // This removes every character after the third decimal. For example,
                    // "1.23456" becomes "1.234". The nested change event is swallowed by stopWatch.
                    s?.delete(decimalPointPosition + 4, sStr.length) // 删除末尾多余数字（自动前移）

                } else {
                    val inputNum = sStr.toDoubleOrNull() ?: 0.00

                    // A max of 0 or less turns this clamp off. Example: with max 10, typing "12"
                    // is replaced by "10.000".
                    if (autoMax == true && max > 0 && inputNum > max) { // 如果设置了最大值并且超过最大值
                        val str = yuan2formatYuanNum3(max)
                        s?.clear()
                        s?.append(str)
                    } else if (autoMin == true && decimalPlacesLength == 3 && min > 0 && inputNum < min) {
                        // Reached only when exactly three decimals were typed, so partial input is
                        // left alone: with min 0.5, "0.1" stays, but "0.123" becomes "0.500".
                        val str = yuan2formatYuanNum3(min)
                        s?.clear()
                        s?.append(str)
                    } else {
                        // Only a value that needed no clamping reaches inRange; the shared watcher
                        // passes the default no-op.
                        inRange(inputNum in min..max)
                    }
                }
                // stopWatch is cleared before after runs, so an edit made inside after is handled
                // as a new change.
                stopWatch = false
                after(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
    }


    /**
     * Writes the default, "0.00" when null, then attaches the shared watcher and sets the blur and
     * button handlers for double mode. It expects min and max to be set already, which
     * setDoubleOperatorClickListenerNew does first.
     */
    fun addDoubleListener(defValue : String?){
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).text = defValue ?: "0.00"
        // Removing first keeps a repeated call from registering the same watcher twice.
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).removeTextChangedListener(watcher)
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).addTextChangedListener(watcher)
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus){
                val count = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).text.toString()
                // Empty text, or text that is not a Double, counts as zero.
                var countDouble = if (count == "") 0.00 else count.toDoubleOrNull() ?: 0.00
                if (countDouble < min){
                    findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).setText(yuan2formatYuanNum3(countDouble))
                }
            }
        }

        // Each press moves by 0.001 only while the value is strictly inside the bound on that
        // side. It then writes the value back with three decimals, which hides the small binary
        // rounding error of adding 0.001.
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).setOnOperatorClickListener { clickImage ->
            var num  = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).text.toString().toDoubleOrNull() ?: 0.00
            when (clickImage) {
                1 -> {
                    if (num > min){
                        num -= 0.001
                        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).setText(yuan2formatYuanNum3(num))
                    }
                }
                2 -> {
                    if (num < max){
                        num  += 0.001
                        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).setText(yuan2formatYuanNum3(num))
                    }
                }
            }
            // Recomputed after every press, including one that changed nothing, so both buttons
            // match the current value.
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvAddOperator).isEnabled = num < max
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvDelOperator).isEnabled = num > min
        }
    }

    /**
     * Entry point for double mode: stores the bounds and the callback that after forwards each
     * edit to, then wires the view. With maxValue 0 or below, the watcher's upper clamp stays off.
     */
    fun setDoubleOperatorClickListenerNew(
        minValue : Double,
        maxValue : Double,
        defValue : String?,
        changeValueAfter: (s: Editable?) -> Unit = {}){

        this.min = minValue
        this.max = maxValue
        this.changeValueAfter = changeValueAfter
        addDoubleListener(defValue)
    }

    /**
     * END
     */
    var hasUnit: Boolean
        get() = findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.findViewById<TextView>(R.id.tvUnit)?.visibility == VISIBLE
        set(value) {
            // Safe calls make this a no-op when the unit view is absent, and the getter then
            // reports false.
            if (value) findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.findViewById<TextView>(R.id.tvUnit)?.visibility = VISIBLE
            else findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.findViewById<TextView>(R.id.tvUnit)?.visibility = GONE
        }
    /**
     * Same JVM rename as setInputAbleFn, avoiding a clash with the property's generated setter.
     */
    @JvmName("setHasUnitFn") fun setHasUnit(value: Boolean) { hasUnit = value }

    /**
     * 步进器整型
     */
    fun setIntegerStepClickListener(
        minValue : Int,
        maxValue : Int,
        onChange: (s: Int) -> Unit = {}){
        // Entry point for integer mode. The bounds are stored for the watcher and the blur
        // listener, while the button handler uses the parameters directly.
        this.minInt = minValue
        this.maxInt  = maxValue
       // The digits-only key listener, the watcher and the blur check are added only when input is
       // allowed, so inputAble must be set before this call.
       if (inputAble) {
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).addDigits(DigitsKeyListener.getInstance("1234567890"))
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).addTextChangedListener(
                integerTextChangeWatch
            )
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).setOnFocusChangeListener { _, hasFocus ->
                val et = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput)
                // On blur, empty or non-numeric text counts as 0, so with minInt 1 an empty box
                // becomes "1".
                if (!hasFocus && (et.text.toString().toIntOrNull() ?: 0) < minInt) et.setText("$minInt")
            }
        }
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).setOnOperatorClickListener { clickImage ->
            val current = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).text.toString().toIntOrNull() ?: 0
            var num = current
            when (clickImage) {
                1 -> {
                    // Minus also stops at 0, even when minValue is negative.
                    if (num > minValue && num > 0) {
                        --num
                        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).text = "${num}"
                    }
                }
                2 -> {
                    // At maxValue the same number is written back unchanged.
                    num = if (num < maxValue) ++num else num
                    findViewById<UIKitNumberStepViewNew>(R.id.numberStep).text = "${num}"
                }
            }
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvAddOperator).isEnabled = num < maxValue
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvDelOperator).isEnabled = num > minValue
            // onChange fires only when a press moved the value, so presses at a bound report
            // nothing.
            if (current != num) onChange(num)
        }
    }

    /**
     * Integer counterpart of after that compares against minInt and maxInt. It is declared above
     * integerTextChangeWatch so it is initialised when that watcher is built.
     */
    val intAfter: (s: Editable?) -> Unit = {text ->
        val count = (text.toString()).toDoubleOrNull() ?: 0.00
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvAddOperator).isEnabled = count < this.maxInt
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvDelOperator).isEnabled = count > this.minInt
    }
    /**
     * A single instance added by setIntegerStepClickListener; the same name refers to the builder
     * function when called with arguments.
     */
    val integerTextChangeWatch = integerTextChangeWatch(after = intAfter)

    fun integerTextChangeWatch(after: (s: Editable?) -> Unit = {}): TextWatcher {
        return object : TextWatcher {
            var stopWatch = false
            override fun afterTextChanged(s: Editable?) {
                if (stopWatch) return
                stopWatch = true
                val mMax = maxInt
                val mMin = minInt
                // Text that is empty or not an Int, including digits past Int range, becomes 0, so
                // clearing the box shows "0".
                var inputNum = s.toString().toIntOrNull() ?: 0
                inputNum =
                    (if (inputNum > mMax) mMax else inputNum).let {
                        // Values above max are cut to max first. The min clamp waits until the
                        // input has as many digits as min: with min 15, "1" stays 1 while "12"
                        // becomes 15.
                        if (it < mMin && "$it".length >= "$mMin".length) mMin else it
                    }
                // The text is always rewritten, even when the value is unchanged, which also turns
                // input such as "007" into "7".
                s?.clear()
                s?.append("$inputNum")
                stopWatch = false
                after(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        }
    }
    /**
     * END
     */


    /**
     * 步进器整型是否有间隔
     */

    var isInterval : Boolean
        get() = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).isInterval
        set(value) {
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).isInterval = value
            // Turning interval off also turns input off; turning it back on does not restore
            // input.
            if (!value) {
                findViewById<UIKitNumberStepViewNew>(R.id.numberStep).inputAble = false
            }
        }

    /**
     * Called by the constructor's operator listener with 1; both default to doing nothing.
     */
    var onAdd: (Int) -> Unit = {}
    var onDelete: (Int) -> Unit = {}

    /**
     * Both arguments default to no-ops, so passing only one resets the other.
     */
    fun setOperatorClickListener(onAdd: (Int) -> Unit = {},
                                 onDelete: (Int) -> Unit = {}){
        this.onAdd = onAdd
        this.onDelete = onDelete
    }

    /**
     * Enables or disables both buttons, the input and the unit together. A later watched edit or
     * press recomputes the button states from the value and can re-enable them.
     */
    fun setStepperEnabled(enabled: Boolean) {
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvDelOperator).isEnabled = enabled
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<ImageView>(R.id.tvAddOperator).isEnabled = enabled
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<EditText>(R.id.etInput).isEnabled = enabled
        findViewById<UIKitNumberStepViewNew>(R.id.numberStep).findViewById<TextView>(R.id.tvUnit).isEnabled = enabled
    }
    /**
     * End
     */

    var mLabel: CharSequence
        get() = findViewById<TextView>(R.id.tvLabel).text
        set(value) {
            findViewById<TextView>(R.id.tvLabel).text = value
        }

    var mLabelBold: Boolean
        get() = findViewById<TextView>(R.id.tvLabel).typeface == Typeface.DEFAULT_BOLD
        set(value) {
            // Only true changes the typeface; setting false leaves the current one as it is.
            if (value) findViewById<TextView>(R.id.tvLabel).typeface = Typeface.DEFAULT_BOLD
        }

    var mLabelColor: ColorStateList
        get() = findViewById<TextView>(R.id.tvLabel).textColors
        set(value) {
            findViewById<TextView>(R.id.tvLabel).setTextColor(value)
        }

    /**
     * The getter returns TextView.getTextSize, which is in pixels, while the setter takes sp.
     */
    var mLabelSize: Float
        get() = findViewById<TextView>(R.id.tvLabel).textSize
        set(value) {
            findViewById<TextView>(R.id.tvLabel).setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
        }

    var mText: CharSequence
        get() = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).text
        set(value) {
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).text = value
        }
    /**
     * Renamed on the JVM so these explicit accessors do not clash with the property's own getMText
     * and setMText.
     */
    @JvmName("setMTextFn") fun setMText(value: CharSequence) { mText = value }
    @JvmName("getMTextFn") fun getMText(): CharSequence = mText

    var mTextSize: Float
        get() = findViewById<UIKitNumberStepViewNew>(R.id.numberStep).textSize
        set(value) {
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep).textSize = value
        }

    private var mTextBold: Boolean = false
    /**
     * The backing field is written, but the getter reads the stepper's colour. A null value
     * applies the default selector, and nothing is applied while the stepper is not found.
     */
    var mTextColor: ColorStateList? = null
        get() = findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.textColor
        set(value) {
            val context = findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.context
            field = value
            if (context != null)
                findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.textColor = value ?: context.getDefTextColor()
        }

    var mTextMaxLines: Int = 1

    var unitValue : CharSequence
        get() = findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.findViewById<TextView>(R.id.tvUnit)?.text ?: ""
        set(value) {
            // Safe calls leave the unit unchanged when its view is absent, and the getter then
            // returns an empty string.
            findViewById<UIKitNumberStepViewNew>(R.id.numberStep)?.findViewById<TextView>(R.id.tvUnit)?.text  = value
        }


}
