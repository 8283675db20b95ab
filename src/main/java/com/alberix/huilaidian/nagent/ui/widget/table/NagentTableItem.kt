/*
 * Builds one table row from a name label, a value label and an arrow icon, inflated into this view
 * and styled from XML attributes once, at construction. The name, value and arrow properties read
 * and write the child views directly. Only the divider flag and the click listener are kept as
 * fields. The divider flag is read before inflation and reported to the parent NagentTableLayout
 * through ITableItem, which decides whether a divider line is drawn above this row.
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

class NagentTableItem : android.widget.LinearLayout, NagentTableLayout.ITableItem {

    constructor(p0: Context?) : super(p0) {
        init(p0)
    }
    constructor(p0: Context?, p1: AttributeSet?) : super(p0, p1) {
        init(p0, p1)
    }
    constructor(p0: Context?, p1: AttributeSet?, p2: Int) : super(p0, p1, p2) {
        init(p0, p1)
    }

    /**
     * Kotlin runs this initializer before any secondary constructor body, so the no-op default is
     * already in place when init() registers the click handler.
     */
    private var onValueClickListener: () -> Unit = {}

    @SuppressLint("ResourceType")
    private fun init(context: Context?, attrs: AttributeSet? = null) {
        initPubAttrs(context, attrs)

        // Attaching to this view puts tvName, tvValue and ivArrow under this row. The direct
        // findViewById dereferences below throw if tvName or tvValue is absent.
        LayoutInflater.from(context).inflate(R.layout.view_nagent_tableitem, this, true)
        orientation = HORIZONTAL

        val attrsArray = context?.obtainStyledAttributes(attrs, R.styleable.ITableItem)

        val nameText: String = attrsArray?.getString(R.styleable.ITableItem_nameText) ?: ""
        findViewById<TextView>(R.id.tvName).text = nameText
        val nameColor: ColorStateList? = attrsArray?.getColorStateList(R.styleable.ITableItem_nameColor)
        findViewById<TextView>(R.id.tvName).setTextColor(nameColor ?: defaultColor())
        // Dimension attributes come back already converted to pixels: 14sp with an sp scale of 3
        // gives 42. Without the attribute, the fallback 15 is taken as 15 pixels, which is why
        // COMPLEX_UNIT_PX is used.
        val nameSize: Int? = attrsArray?.getDimensionPixelSize(R.styleable.ITableItem_nameSize, defaultSize())
        findViewById<TextView>(R.id.tvName).setTextSize(TypedValue.COMPLEX_UNIT_PX, (nameSize ?: defaultSize()).toFloat())

        val valueText: String = attrsArray?.getString(R.styleable.ITableItem_valueText) ?: ""
        findViewById<TextView>(R.id.tvValue).text = valueText
        val valueColor: ColorStateList? = attrsArray?.getColorStateList(R.styleable.ITableItem_valueColor)
        findViewById<TextView>(R.id.tvValue)?.setTextColor(valueColor ?: defaultColor())
        val valueSize: Int? = attrsArray?.getDimensionPixelSize(R.styleable.ITableItem_valueSize, defaultSize())
        findViewById<TextView>(R.id.tvValue)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (valueSize ?: defaultSize()).toFloat())

        // The attribute is stored as a View visibility constant, and a missing one hides the arrow
        // with GONE.
        arrowVisibility = attrsArray?.getInt(R.styleable.ITableItem_arrowVisibility, View.GONE) ?: View.GONE
        attrsArray?.recycle()

        // The lambda reads the field at click time, so whichever listener was assigned last is the
        // one invoked.
        findViewById<TextView>(R.id.tvValue).setOnClickListener {
            onValueClickListener.invoke()
        }
    }

    companion object {
        /**
         * Holds a single attribute, so index 0 of the obtained TypedArray is dividerBefore.
         * NagentTableLinearLayout reads through this same array.
         */
        val PUB_ATTRS = intArrayOf(
            R.attr.dividerBefore
        )
    }

    /**
     * Assigning it requests no redraw, so the parent only sees a change the next time it measures
     * and draws.
     */
    var dividerBefore: Boolean = false
    /**
     * Renamed for the JVM because the property already generates setDividerBefore(Boolean) with
     * the same signature. Java callers use setDividerBeforeFn.
     */
    @JvmName("setDividerBeforeFn") fun setDividerBefore(value: Boolean) { dividerBefore = value }
    private fun initPubAttrs(context: Context?, attrs: AttributeSet? = null) {
        val attrsArray = context?.obtainStyledAttributes(attrs, PUB_ATTRS)
        // A null context or a missing attribute leaves the row without a divider.
        dividerBefore = attrsArray?.getBoolean(0, false) ?: false
        attrsArray?.recycle()
    }
    override fun hasDividerBefore(): Boolean {
        return dividerBefore
    }

    fun setOnValueClickListener(onValueClickListener: () -> Unit) {
        this.onValueClickListener = onValueClickListener
        findViewById<TextView>(R.id.tvValue)?.setOnClickListener { this.onValueClickListener.invoke() }
    }

    private fun defaultColor(): ColorStateList {
        return ColorStateList.valueOf(0xFF000000.toInt())
    }
    private fun defaultSize(): Int {
        return 15
    }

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
    @JvmName("setNameColorFn") fun setNameColor(value: ColorStateList) { nameColor = value }
    /**
     * Reports the label's size in pixels, matching the pixel-based setter, so a value read here
     * can be written back unchanged.
     */
    var nameSize: Float
        get() {
            return findViewById<TextView>(R.id.tvName)?.textSize ?: defaultSize().toFloat()
        }
        set(value) {
            findViewById<TextView>(R.id.tvName)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
    /**
     * Taking an Int keeps this from clashing with the Float property setter, so no JVM rename is
     * needed.
     */
    fun setNameSize(px: Int) { nameSize = px.toFloat() }
    var nameText: CharSequence
        get() {
            return findViewById<TextView>(R.id.tvName)?.text ?: ""
        }
        set(value) {
            findViewById<TextView>(R.id.tvName)?.text = value
        }
    @JvmName("setNameTextFn") fun setNameText(value: CharSequence) { nameText = value }
    var valueColor: ColorStateList
        get() {
            return findViewById<TextView>(R.id.tvValue)?.textColors ?: defaultColor()
        }
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.setTextColor(value)
        }
    @JvmName("setValueColorFn") fun setValueColor(value: ColorStateList) { valueColor = value }
    var valueSize: Float
        get() {
            return findViewById<TextView>(R.id.tvValue)?.textSize ?: defaultSize().toFloat()
        }
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }
    fun setValueSize(px: Int) { valueSize = px.toFloat() }
    var valueText: CharSequence
        get() {
            return findViewById<TextView>(R.id.tvValue)?.text ?: ""
        }
        set(value) {
            findViewById<TextView>(R.id.tvValue)?.text = value
        }
    @JvmName("setValueTextFn") fun setValueText(value: CharSequence) { valueText = value }
}
