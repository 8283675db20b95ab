/*
 * Builds a titled row from the view_item_textview layout, with a title, a value text and a bottom
 * line styled from the ItemTextView attributes. Both constructors call initView, which inflates
 * the layout into this FrameLayout. It then applies the title text, color and size, the value
 * text, color, size and selectability, and the line visibility. The properties afterwards read and
 * write the same child views by id, and the size getters return pixels from TextView.textSize.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

class ItemTextView : FrameLayout {
    /**
     * Both arguments are asserted non-null, so creating this view with a null context or null
     * attributes throws.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs!!) {

        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        initView(attrs)
    }

    /**
     * Reads every attribute from one TypedArray and recycles it at the end, so all reads must stay
     * above that call.
     */
    fun initView(attrs: AttributeSet) {
        LayoutInflater.from(context)
                .inflate(R.layout.view_item_textview, this)
        //获取设置的xml参数，也就是attrs
        val typedArray = context?.obtainStyledAttributes(attrs, R.styleable.ItemTextView)

        //获取标题
        val nameText = typedArray?.getString(R.styleable.ItemTextView_titleText) ?: ""
        findViewById<TextView>(R.id.tvItemTitle).text = nameText

        // index 5: 标题颜色
        val titleColorStateList = typedArray?.getColorStateList(5)
        // The title falls back to defaultItemTitleColor, not to the defaultColor used for the
        // value.
        val titleColor = titleColorStateList ?: defaultItemTitleColor()
        findViewById<TextView>(R.id.tvItemTitle).setTextColor(titleColor)

        // index 6: 标题字体大小
        val titleSize = typedArray?.getDimensionPixelSize(6, defaultSizePx()) ?: defaultSizePx()

        findViewById<TextView>(R.id.tvItemTitle).setTextSize(
                TypedValue.COMPLEX_UNIT_PX, titleSize.toFloat()
        )
        //获取显示文字
        val valueText = typedArray?.getString(R.styleable.ItemTextView_android_text) ?: ""
        findViewById<TextView>(R.id.tvValue)?.text = valueText

        //获取显示文字的颜色（index 1）
        val valueColorStateList = typedArray?.getColorStateList(1)
        //设置到tvValue上
        val valueColor = valueColorStateList ?: defaultColor()
        findViewById<TextView>(R.id.tvValue)?.setTextColor(valueColor)

        // index 0: 显示文字字体大小
        val valueSize = typedArray?.getDimensionPixelSize(0, defaultSizePx()) ?: defaultSizePx()
        // getDimensionPixelSize rounds the attribute to whole pixels. The fallback is 15sp via
        // defaultSizePx, for example 45px at scaledDensity 3.0.
        findViewById<TextView>(R.id.tvValue)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize.toFloat())

        // index 3: 显示文字是否可选
        val canSelect: Boolean = typedArray?.getBoolean(3, false) ?: false
        // Index 3 defaults to false, so the value is selectable only when the attribute enables
        // it.
        findViewById<TextView>(R.id.tvValue)
                .setTextIsSelectable(canSelect)

        //底部横线的显示（index 4）
        findViewById<View>(R.id.viewLine)
                .apply {
                    // A null TypedArray gives 0, the value of View.VISIBLE.
                    this.visibility = typedArray?.getInt(4, View.VISIBLE) ?: 0
                }
        //获取完所有属性要回收
        typedArray?.recycle()
    }

    /**
     * 名称
     */
    var nameText: CharSequence
        get() {
            return findViewById<TextView>(R.id.tvItemTitle)?.text ?: ""
        }
        set(value) {
            findViewById<TextView>(R.id.tvItemTitle)?.text = value

        }

    /**
     * 名称颜色
     */
    var nameColor: ColorStateList
        get() {
            return findViewById<TextView>(R.id.tvItemTitle)?.textColors ?: defaultColor()
        }
        set(value) {
            findViewById<TextView>(R.id.tvItemTitle)?.setTextColor(value)
        }
    /**
     * 名称字体大小
     */
    var nameSize: Float
        get() {
            // Returns pixels from TextView.textSize. The plain 15 fallback is used only when
            // tvItemTitle is not found.
            return findViewById<TextView>(R.id.tvItemTitle)?.textSize ?: defaultSize().toFloat()
        }
        set(px) {
            findViewById<TextView>(R.id.tvItemTitle)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        }

    /**
     * 底部线
     */
    var arrowVisibility: Int
        get() {
            // Reads and writes the visibility of viewLine, reporting GONE when that view is
            // absent.
            return findViewById<View>(R.id.viewLine)?.visibility ?: View.GONE
        }
        set(value) {
            findViewById<View>(R.id.viewLine)?.visibility = value
        }


    /**
     * 显示
     */
    var valueText: CharSequence
        get() {
            return findViewById<TextView>(R.id.tvValue)?.text ?: ""
        }
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.text = value

        }

    /**
     * 显示文字颜色
     */
    var valueColor: ColorStateList
        @JvmName("getValueColor")
        get() {
            return findViewById<TextView>(R.id.tvValue)?.textColors ?: defaultColor()
        }
        @JvmName("setValueColor")
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.setTextColor(value)
        }
    /**
     * 显示文字字体大小
     */
    var valueSize: Float
        get() {
            // Falls back to the plain number 15 only when tvValue is not found.
            return findViewById<TextView>(R.id.tvValue)?.textSize ?: defaultSize().toFloat()
        }
        set(px) {
            // Takes pixels, the same unit initView applies its sizes in.
            findViewById<TextView>(R.id.tvValue)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, px)
        }

    private fun defaultColor(): ColorStateList {
        return ColorStateList.valueOf(0xFF000000.toInt())
    }
    private fun defaultSize(): Int {
        return 15
    }

    /**
     * Converts 15sp to pixels with the scaled density, truncating the fraction; at 1.5 this gives
     * 22.
     */
    private fun defaultSizePx(): Int {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP, defaultSize().toFloat(), resources.displayMetrics
        ).toInt()
    }

    private fun defaultItemTitleColor(): ColorStateList {
        return ColorStateList.valueOf(0xFF666666.toInt())
    }
}
