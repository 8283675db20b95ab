/*
 * Builds a row from the view_item_number_operator layout. The row has a title, a value shown
 * either as a plain TextView or as an EditText framed by delete and add buttons, an optional unit
 * label and a bottom line. Every constructor funnels into init, which inflates the layout, reads
 * the ItemTextView and Unit styleables and wires the buttons. The properties below work by looking
 * up child views by id, so they depend on that inflation having run. Input mode is not stored; it
 * is derived from the visibility of tvText, and clicks are reported through one (Int) -> Unit
 * callback.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.merchant.InputMoneyFilter

class ItemNumberOperatorView : LinearLayout {

    companion object {
        const val DEFAULT_TEXTSIZE: Float = 15f

        /**
         * Codes passed to the operator callback: 1 for the delete button, 2 for the add button.
         */
        const val TYPE_DELETE = 1
        const val TYPE_ADD = 2
    }

    /**
     * Starts as a no-op, so a click before any listener is set does nothing. The click handlers
     * call through this field, so they use whichever listener was assigned last.
     */
    private var mOperatorClickListener: (Int) -> Unit = DefaultOperatorClickListener


    constructor(context: Context?) : super(context) {
        this.init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        this.init(context, attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        this.init(context, attrs)
    }

    /**
     * 是否有输入框
     */
    var inputAble: Boolean
        set(value) {
            // Input mode hides the plain text, shows the input row and shows both operator
            // buttons; the else branch reverses all three.
            if (value) {
                findViewById<TextView>(R.id.tvText)?.visibility = View.GONE
                findViewById<LinearLayout>(R.id.lineInput)?.visibility = View.VISIBLE
                operatorVisibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvText)?.visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.lineInput)?.visibility = View.GONE
                operatorVisibility = View.GONE
            }
        }
        get() = findViewById<TextView>(R.id.tvText).visibility == View.GONE

    /**
     * 显示文字
     */
    var text: CharSequence
        get() {
            // Reads from the EditText in input mode, where the user types, and from tvText
            // otherwise. The setter writes both, so switching modes keeps the same value.
            return if (inputAble) {
                findViewById<EditText>(R.id.etInput).text.toString()
            } else {
                findViewById<TextView>(R.id.tvText).text
            }
        }
        set(value) {
            findViewById<TextView>(R.id.tvText).text = value
            findViewById<EditText>(R.id.etInput).setText(value)
        }

    /**
     * Returns sp because TextView.textSize is in pixels; for example, 30px at scaledDensity 2.0
     * gives 15. The setter takes sp and changes only tvText, not the EditText.
     */
    var textSize: Float
        get() = findViewById<TextView>(R.id.tvText).textSize / resources.displayMetrics.scaledDensity
        set(value) {
            findViewById<TextView>(R.id.tvText)?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, value
            )
        }

    var textColor: ColorStateList
        get() = findViewById<TextView>(R.id.tvText).textColors

        set(value) {
            // The color goes to both children, but the getter reports only tvText's colors.
            findViewById<TextView>(R.id.tvText)?.setTextColor(value)
            findViewById<EditText>(R.id.etInput).setTextColor(value)
        }


    /**
     * 是否显示百分号
     */
    var hasUnit: Boolean
        get() = findViewById<TextView>(R.id.tvUnit)?.visibility == View.VISIBLE
        set(value) {
            if (value) {
                findViewById<TextView>(R.id.tvUnit)?.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tvUnit)?.visibility = View.GONE
            }
        }
    /**
     * 获取单位
     */
    /**
     * 设置单位
     */
    var unitValue: CharSequence

        get() = findViewById<TextView>(R.id.tvUnit)?.text ?: ""

        set(value) {
            findViewById<TextView>(R.id.tvUnit)?.text = value
        }
    /**
     * 获取单位字体大小
     */
    /**
     * 设置单位字体大小
     */
    var unitSize: Float
        @JvmName("getUnitSize")
        get() = findViewById<TextView>(R.id.tvUnit).textSize
        @JvmName("setUnitSize")
        set(value) {
            findViewById<TextView>(R.id.tvUnit)?.setTextSize(
                TypedValue.COMPLEX_UNIT_SP,
                value
            )
        }


    /**
     * 设置删除和添加按钮
     */
    var operatorVisibility: Int
        get() = findViewById<ImageView>(R.id.tvDelOperator)?.visibility ?: View.GONE
        set(value) {
            // The delete and add buttons always share one visibility. The getter reads the delete
            // button and reports GONE if it is absent.
            findViewById<ImageView>(R.id.tvDelOperator)?.visibility = value
            findViewById<ImageView>(R.id.tvAddOperator)?.visibility = value
        }

    /**
     * 删除按钮末端和添加按钮起始端的内边距
     */
    private var operatorPadding: Int
        get() = findViewById<ImageView>(R.id.tvDelOperator)?.paddingEnd ?: 0
        set(value) {
            // Keeps the other three paddings of each button. It changes only the delete button's
            // end and the add button's start, the edges facing the value.
            val delStart = findViewById<ImageView>(R.id.tvDelOperator)?.paddingStart ?: 0
            val delTop = findViewById<ImageView>(R.id.tvDelOperator)?.paddingTop ?: 0
            val delBottom = findViewById<ImageView>(R.id.tvDelOperator)?.paddingBottom ?: 0
            findViewById<ImageView>(R.id.tvDelOperator)?.setPaddingRelative(delStart, delTop, value, delBottom)

            val addTop = findViewById<ImageView>(R.id.tvAddOperator)?.paddingTop ?: 0
            val addEnd = findViewById<ImageView>(R.id.tvAddOperator)?.paddingEnd ?: 0
            val addBottom = findViewById<ImageView>(R.id.tvAddOperator)?.paddingBottom ?: 0
            findViewById<ImageView>(R.id.tvAddOperator)?.setPaddingRelative(value, addTop, addEnd, addBottom)
        }

    /**
     * 设置删除和添加按钮监听
     */
    fun setOnOperatorClickListener(listener: (Int) -> Unit) {
        mOperatorClickListener = listener
        setListener()
    }

    /**
     * 监听设置
     */
    private fun setListener() {
        val delView = findViewById<ImageView>(R.id.tvDelOperator)
        delView?.setOnClickListener {
            mOperatorClickListener(TYPE_DELETE)
        }

        val addView = findViewById<ImageView>(R.id.tvAddOperator)
        addView?.setOnClickListener {
            mOperatorClickListener(TYPE_ADD)
        }

    }

    private fun init(context: android.content.Context?, attr: AttributeSet?) {
        //加载layout
        LayoutInflater.from(context).inflate(
            R.layout.view_item_number_operator,
            this, true
        )
        //获取设置的xml参数，也就是attrs
        val typedArray =
            context?.obtainStyledAttributes(attr, R.styleable.ItemTextView)
        val unitArr =
            context?.obtainStyledAttributes(attr, R.styleable.Unit)
        //获取标题
        val nameText = typedArray?.getString(R.styleable.ItemTextView_titleText) ?: ""
        // A missing titleText attribute or a null TypedArray leaves the title empty.
        findViewById<TextView>(R.id.tv_title).text = nameText

        // index 5: 标题颜色
        val titleColorStateList = typedArray?.getColorStateList(5)
        val titleColor = titleColorStateList ?: defaultColor()
        findViewById<TextView>(R.id.tv_title).setTextColor(
            titleColor
        )

        // index 6: 标题字体大小
        val titleSize = typedArray?.getDimensionPixelSize(6, spToPx(defaultSize())) ?: spToPx(defaultSize())

        // getDimensionPixelSize already yields pixels, so the size is applied with
        // COMPLEX_UNIT_PX. The fallback is 15sp converted by spToPx.
        findViewById<TextView>(R.id.tv_title).setTextSize(
            TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat()
        )
        //获取显示文字
        val valueText = typedArray?.getString(R.styleable.ItemTextView_android_text) ?: ""
        // The android:text value is handed to the opt_view child, not to tvText or etInput.
        val opt = findViewById<NumberOperatorView>(R.id.opt_view)
        opt?.apply {
            setText(valueText)
        }


        //获取②EditText 的字体颜色，也是TextView的textColor（index 1）
        val colorStateList = typedArray?.getColorStateList(1)
        //③设置到操作控件(TextView/EditText)上
        val valueColor = colorStateList ?: defaultColor()
        // Assigning through the textColor property colors both tvText and etInput. The fallback
        // comes from defaultColor.
        textColor = valueColor

        // index 0: 显示文字字体大小
        val valueSize = typedArray?.getDimensionPixelSize(0, spToPx(defaultSize())) ?: spToPx(defaultSize())
        findViewById<TextView>(R.id.tvText)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize.toFloat())

        //底部横线的显示（index 4）
        findViewById<View>(R.id.viewLine).apply {
            // A null TypedArray gives 0, which is the value of View.VISIBLE and matches the
            // attribute default.
            this.visibility = typedArray?.getInt(4, View.VISIBLE) ?: 0
        }

        // index 0: 是否显示单位，index 1: 单位
        hasUnit = unitArr?.getBoolean(0, false) ?: false

        // Without a unit attribute the label defaults to "%". It still stays hidden unless the
        // boolean at index 0 is true.
        unitValue = unitArr?.getString(1) ?: "%"

        //设置底部横线的显示
        findViewById<View>(R.id.viewLine).apply {
            this.visibility = typedArray?.getInt(4, View.VISIBLE) ?: 0
        }
        // Binds both buttons here. Because the handlers read mOperatorClickListener at click time,
        // a later listener takes effect even without rebinding.
        setListener()


        val inputMoneyFilter =
            InputMoneyFilter()
        val filters = arrayOfNulls<InputFilter>(1)
        // Assigning a new array replaces any filters the layout declared on etInput with this
        // single InputMoneyFilter.
        filters[0] = inputMoneyFilter
        findViewById<EditText>(R.id.etInput)
            .apply {
                this.filters = filters
            }


        //获取完所有属性要回收
        typedArray?.recycle()
        // Both TypedArrays are recycled only after the last read, since they may not be read once
        // recycled.
        unitArr?.recycle()
    }

    /**
     * Default callback that ignores the button code.
     */
    private object DefaultOperatorClickListener : (Int) -> Unit {
        override fun invoke(p1: Int) {

        }

    }

    private fun defaultColor(): ColorStateList {
        return ColorStateList.valueOf(0xFF000000.toInt())
    }
    private fun defaultSize(): Int {
        return 15
    }

    /**
     * Converts sp to whole pixels with the scaled density, truncating the result: 15sp at 2.0
     * gives 30px, and at 1.5 gives 22.5, truncated to 22.
     */
    private fun spToPx(sp: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics
        ).toInt()
    }
}
