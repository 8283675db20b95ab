/*
 * Sizes the compound drawable of a RadioButton to a fixed width and height read from the
 * IncomeRadioButton styleable. The two-argument constructor reads both dimensions, falling back to
 * 25dp each, and onMeasure applies them to whichever drawables the button holds on every measure
 * pass.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import com.alberix.huilaidian.nagent.R
import com.scwang.smartrefresh.layout.util.SmartUtil

@SuppressLint("AppCompatCustomView")
class IncomeRadioButton : RadioButton {
    /**
     * Width in pixels for the drawable bounds. It stays 0 unless the attribute constructor sets
     * it, and the height below works the same way.
     */
    private var mImg_width = 0f
    private var mImg_height = 0f

    constructor(context: Context?) : super(context) {}

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val drawleft = compoundDrawables[0]
        val drawtop = compoundDrawables[1]
        val drawright = compoundDrawables[2]
        val drawbottom = compoundDrawables[3]
        // setCompoundDrawables replaces all four slots on each call. When several drawables are
        // present, only the last non-null one in the order left, right, top, bottom remains; for
        // example, left plus top leaves just top.
        if (drawleft != null) {
            drawleft.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(drawleft, null, null, null)
        }
        if (drawright != null) {
            drawright.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(null, null, drawright, null)
        }
        if (drawtop != null) {
            drawtop.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(null, drawtop, null, null)
        }
        if (drawbottom != null) {
            drawbottom.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(null, null, null, drawbottom)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IncomeRadioButton)
        // index 1: image width, index 0: image height
        mImg_width = typedArray.getDimension(1, SmartUtil.dp2px(25f).toFloat())
        mImg_height = typedArray.getDimension(0, SmartUtil.dp2px(25f).toFloat())
        typedArray.recycle()
    }
}
