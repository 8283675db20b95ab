/*
 * Inflates a marked title layout into this FrameLayout and styles its title and tip from the same
 * ItemTitleView and ItemTextView attributes as ItemTitleView. initView, run by both constructors,
 * binds the child views by id and applies text, color and size, and setRightIcon then swaps the
 * right image.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes

import com.alberix.huilaidian.nagent.R

class MarkItemTitleView: FrameLayout {
    /**
     * A null context or attrs makes the !! operators throw NullPointerException, so this view
     * needs XML attributes.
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
        LayoutInflater.from(context).inflate(R.layout.include_mark_item_title, this)
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTitleView)
        val textTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ItemTextView)
        title = typedArray.getString(2)
        titleTip = typedArray.getString(3)
        typedArray.recycle()
        tvTitle = findViewById(R.id.tv_item_title)
        tvTitleRight = findViewById(R.id.tv_item_title_right)
        tvTitleTip = findViewById(R.id.tv_item_title_tip)
        iconRight = findViewById(R.id.img_item_title_right)
        // Empty or absent title and tip attributes are skipped, keeping whatever text the inflated
        // layout supplies.
        if (title.isNullOrEmpty().not()) {
            tvTitle?.text = title
        }
        if (titleTip.isNullOrEmpty().not()) {
            tvTitleTip?.text = titleTip
        }
        // An unset color at index 5 yields the fixed color from defaultItemTitleColor.
        tvTitle?.setTextColor(textTypedArray?.getColorStateList(5) ?: defaultItemTitleColor())
        // A dimension at index 6 arrives already converted to pixels, hence COMPLEX_UNIT_PX;
        // otherwise 13sp is used.
        if (textTypedArray.hasValue(6)) tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textTypedArray.getDimensionPixelSize(6, 13).toFloat())
        else tvTitle?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
    }

    fun setRightIcon(@DrawableRes resId:Int){
        iconRight?.setImageResource(resId)
    }

    private fun defaultItemTitleColor(): ColorStateList {
        return ColorStateList.valueOf(0xFF666666.toInt())
    }
}
