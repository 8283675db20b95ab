/*
 * Inflates a single-title layout and styles its tvTitle TextView from the PointTitleView
 * attributes: text, an optional color and a size in sp that defaults to 15.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

class PointTitleView: FrameLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs){
        initView(attrs)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        initView(attrs)
    }
    fun initView(attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.include_point_title, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointTitleView)
        // The text is set even when absent, so a null attribute leaves the title empty.
        val text = typedArray.getString(2)
        // Read as a plain float and applied as sp, so a value of 18 gives 18sp.
        val textSize = typedArray.getFloat(0, defaultSize())
        val textColor = typedArray.getColorStateList(1)
        findViewById<TextView>(R.id.tvTitle).text = text
        // The color is applied only when given, otherwise the layout's color stays.
        textColor?.let {
            findViewById<TextView>(R.id.tvTitle).setTextColor(it)
        }
        findViewById<TextView>(R.id.tvTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        typedArray.recycle()
    }

    private fun defaultSize(): Float {
        return 15f
    }
}
