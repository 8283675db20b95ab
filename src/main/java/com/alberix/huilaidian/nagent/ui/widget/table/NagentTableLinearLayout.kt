/*
 * Lets an arbitrary LinearLayout group of views act as a row in NagentTableLayout. It carries
 * nothing but a divider flag read from the dividerBefore attribute at construction.
 */
package com.alberix.huilaidian.nagent.ui.widget.table

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class NagentTableLinearLayout : LinearLayout, NagentTableLayout.ITableItem {

    constructor(p0: Context?) : super(p0) {
        init(p0)
    }
    private fun initPubAttrs(context: Context?, attrs: AttributeSet? = null) {
        // Reuses NagentTableItem's one-entry attribute array, so index 0 is dividerBefore. A
        // missing attribute or a null context leaves the flag false.
        val attrsArray = context?.obtainStyledAttributes(attrs, NagentTableItem.PUB_ATTRS)
        dividerBefore = attrsArray?.getBoolean(0, false) ?: false
        attrsArray?.recycle()
    }
    constructor(p0: Context?, p1: AttributeSet?) : super(p0, p1) {
        init(p0, p1)
    }
    constructor(p0: Context?, p1: AttributeSet?, p2: Int) : super(p0, p1, p2) {
        init(p0, p1)
    }

    var dividerBefore: Boolean = false
    override fun hasDividerBefore(): Boolean {
        return dividerBefore
    }

    private fun init(context: Context?, attrs: AttributeSet? = null) {
        initPubAttrs(context, attrs)
    }
}
