/*
 * Holds one tab's position, its title and underline views, and whether it is selected.
 */
package com.alberix.huilaidian.nagent.ui.widget.select

import android.view.View
import android.widget.TextView

data class SelectItemBean(
    var position: Int,
    var title: TextView?,
    var viewLine: View?
) {
    var isSlect: Boolean = false
}
