/*
 * Inflates a title row into this RelativeLayout and styles it from XML attributes. Both
 * constructors run initView, which reads the ItemTitleView and ItemTextView attribute sets, binds
 * the four child views by id, then applies the title, tip, color and size. setRightIcon relies on
 * iconRight having been bound there.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes

import com.alberix.huilaidian.nagent.R

class ItemTitleView: RelativeLayout {
    /**
     * Both context and attrs must be non-null, since the !! operators throw NullPointerException
     * otherwise, for example when the view is created in code without attributes.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs!!){
        initView(attrs!!)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle){
        initView(attrs)
    }
    var title: String? = null
    var titleTip: String? = null
    var tvTitle: TextView? = null
    var tvTitleRight: TextView? = null
    var tvTitleTip: TextView? = null
    var iconRight: ImageView? = null
    fun initView(attrs: AttributeSet) {
        LayoutInflater.from(context).inflate(R.layout.include_item_title, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTitleView)
        val textTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTextView)
        title = typedArray.getString(2)
        titleTip = typedArray.getString(3)
        typedArray.recycle()
        tvTitle = findViewById(R.id.tv_item_title)
        tvTitleRight = findViewById(R.id.tv_item_title_right)
        tvTitleTip = findViewById(R.id.tv_item_title_tip)
        iconRight = findViewById(R.id.img_item_title_right)
        // Title and tip are applied only when non-empty, so a missing attribute leaves the
        // inflated TextView's text untouched.
        if (title.isNullOrEmpty().not()) {
            tvTitle?.text = title
        }
        if (titleTip.isNullOrEmpty().not()) {
            tvTitleTip?.text = titleTip
        }
        // With no color at index 5, the title falls back to the fixed color from
        // defaultItemTitleColor.
        tvTitle?.setTextColor(textTypedArray?.getColorStateList(5) ?: defaultItemTitleColor())
        if (textTypedArray.hasValue(6)) {
            // getDimensionPixelSize already returns pixels, so the unit must be COMPLEX_UNIT_PX to
            // avoid scaling the size twice; with no value the size is 13sp.
            tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTypedArray.getDimensionPixelSize(
                    6, 13).toFloat())
        } else {
            tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    fun setRightIcon(@DrawableRes resId: Int) {
        iconRight?.setImageResource(resId)
    }

    private fun defaultItemTitleColor(): ColorStateList {
        return ColorStateList.valueOf(0xFF666666.toInt())
    }
}
