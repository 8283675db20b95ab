/*
 * Builds a table row variant from the view_nagent_tableitem_edit layout, with the same name label,
 * value label and arrow styling as NagentTableItem but no click handling for the value.
 * Construction reads the divider flag first, then inflates, then applies the name, value and arrow
 * attributes from one styled array before recycling it. Its properties read and write the child
 * views directly, and the divider flag is reported to NagentTableLayout through ITableItem.
 */
package com.alberix.huilaidian.nagent.ui.widget.table

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.alberix.huilaidian.nagent.R

class NagentTableItemEdit : android.widget.LinearLayout, NagentTableLayout.ITableItem{

    constructor(p0: Context?) : super(p0) {
        init(p0)
    }
    constructor(p0: Context?, p1: AttributeSet?) : super(p0, p1) {
        init(p0, p1)
    }
    constructor(p0: Context?, p1: AttributeSet?, p2: Int) : super(p0, p1, p2) {
        init(p0, p1)
    }

    @SuppressLint("ResourceType")
    private fun init(context: Context?, attrs: AttributeSet? = null) {
        // This runs before inflation, and the dividerBefore initializer has already run by then,
        // so the value read here is kept.
        initPubAttrs(context, attrs)

        // The edit layout must contain tvName and tvValue, because the direct dereferences below
        // throw without them. ivArrow is only reached through safe calls.
        LayoutInflater.from(context).inflate(R.layout.view_nagent_tableitem_edit, this, true)
        orientation = HORIZONTAL

        val attrsArray = context?.obtainStyledAttributes(attrs, R.styleable.ITableItem)

        val nameText: String = attrsArray?.getString(R.styleable.ITableItem_nameText) ?: ""
        findViewById<TextView>(R.id.tvName).text = nameText
        val nameColor: ColorStateList? = attrsArray?.getColorStateList(R.styleable.ITableItem_nameColor)
        findViewById<TextView>(R.id.tvName).setTextColor(nameColor ?: defaultColor())
        // XML dimensions arrive in pixels, while the fallback 15 is applied as 15 pixels because
        // the size is set in COMPLEX_UNIT_PX.
        val nameSize: Int? = attrsArray?.getDimensionPixelSize(R.styleable.ITableItem_nameSize, defaultSize())
        findViewById<TextView>(R.id.tvName).setTextSize(TypedValue.COMPLEX_UNIT_PX, (nameSize ?: defaultSize()).toFloat())

        val valueText: String = attrsArray?.getString(R.styleable.ITableItem_valueText) ?: ""
        findViewById<TextView>(R.id.tvValue).text = valueText
        val valueColor: ColorStateList? = attrsArray?.getColorStateList(R.styleable.ITableItem_valueColor)
        findViewById<TextView>(R.id.tvValue)?.setTextColor(valueColor ?: defaultColor())
        val valueSize: Int? = attrsArray?.getDimensionPixelSize(R.styleable.ITableItem_valueSize, defaultSize())
        findViewById<TextView>(R.id.tvValue)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (valueSize ?: defaultSize()).toFloat())

        // A missing attribute hides the arrow with GONE.
        arrowVisibility = attrsArray?.getInt(R.styleable.ITableItem_arrowVisibility, View.GONE) ?: View.GONE
        // Recycled after the last read, and the array is not used after this point.
        attrsArray?.recycle()
    }

    companion object {
        /**
         * A separate array that holds the same single attribute as NagentTableItem.PUB_ATTRS, read
         * back at index 0.
         */
        val PUB_ATTRS = intArrayOf(
            R.attr.dividerBefore
        )
    }

    /**
     * There is no Java-style setter as in NagentTableItem. Assigning the flag triggers no redraw,
     * so the parent only picks up a change on its next measure and draw.
     */
    var dividerBefore: Boolean = false
    private fun initPubAttrs(context: Context?, attrs: AttributeSet? = null) {
        val attrsArray = context?.obtainStyledAttributes(attrs, PUB_ATTRS)
        dividerBefore = attrsArray?.getBoolean(0, false) ?: false
        attrsArray?.recycle()
    }
    override fun hasDividerBefore(): Boolean {
        return dividerBefore
    }

    private fun defaultColor(): ColorStateList {
        return ColorStateList.valueOf(0xFF000000.toInt())
    }
    private fun defaultSize(): Int {
        return 15
    }

    /**
     * Reads fall back to GONE when the arrow view is absent. Writes are silently skipped in that
     * case.
     */
    var arrowVisibility: Int
        get() {
            return findViewById<ImageView>(R.id.ivArrow)?.visibility ?: View.GONE
        }
        set(value) {
            findViewById<ImageView>(R.id.ivArrow)?.visibility = value
        }
    var nameColor: ColorStateList
        get() {
            return findViewById<TextView>(R.id.tvName)?.textColors ?: defaultColor()
        }
        set(value) {
            findViewById<TextView>(R.id.tvName)?.setTextColor(value)
        }
    /**
     * Reported in pixels, matching the COMPLEX_UNIT_PX setter, so a value read here round-trips
     * unchanged.
     */
    var nameSize: Float
        get() {
            return findViewById<TextView>(R.id.tvName)?.textSize ?: defaultSize().toFloat()
        }
        set(value) {
            findViewById<TextView>(R.id.tvName)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
    var nameText: CharSequence
        get() {
            return findViewById<TextView>(R.id.tvName)?.text ?: ""
        }
        set(value) {
            findViewById<TextView>(R.id.tvName)?.text = value
        }
    var valueColor: ColorStateList
        get() {
            return findViewById<TextView>(R.id.tvValue)?.textColors ?: defaultColor()
        }
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.setTextColor(value)
        }
    var valueSize: Float
        get() {
            return findViewById<TextView>(R.id.tvValue)?.textSize ?: defaultSize().toFloat()
        }
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
    /**
     * Falls back to an empty string when the value label is missing.
     */
    var valueText: CharSequence
        get() {
            return findViewById<TextView>(R.id.tvValue)?.text ?: ""
        }
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.text = value
        }
}
