/*
 * Draws a white rounded container and places dividers per child. Each child that implements
 * ITableItem says whether a divider goes above it, and any other child never gets one. All three
 * constructors apply the same background and divider drawables, so the look does not depend on
 * which constructor is used.
 */
package com.alberix.huilaidian.nagent.ui.widget.table

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.LinearLayoutCompat

import com.alberix.huilaidian.nagent.R

class NagentTableLayout : LinearLayoutCompat {

    constructor(context: Context) : super(context) {
        background = context.resources.getDrawable(R.drawable.shape_bg_white_radius_8)
        dividerDrawable = context.resources.getDrawable(R.drawable.divider_nagent_table_layout)
    }

    // Only children that are table items decide whether a divider is drawn before them
    override fun hasDividerBeforeChildAt(childIndex: Int): Boolean {
        // An index with no child, such as the one after the last child, yields false, so no
        // divider follows the final row.
        return getChildAt(childIndex)?.let { if (it is ITableItem) it.hasDividerBefore() else false } ?: false
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        background = context.resources.getDrawable(R.drawable.shape_bg_white_radius_8)
        dividerDrawable = context.resources.getDrawable(R.drawable.divider_nagent_table_layout)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        background = context.resources.getDrawable(R.drawable.shape_bg_white_radius_8)
        dividerDrawable = context.resources.getDrawable(R.drawable.divider_nagent_table_layout)
    }

    /**
     * Rows implement this to carry their own divider flag, which the layout reads while measuring
     * and drawing.
     */
    interface ITableItem {
        fun hasDividerBefore(): Boolean
    }

}
