/*
 * Describes one filter group: its type, optional title, entries, and whether multiple selection is
 * allowed.
 */
package com.alberix.huilaidian.nagent.ui.widget.filter

import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean

class FilterOption{
    var optionType = 0
    var titleStr:String ? = null
    var filterBeans:MutableList<FiltraceKindBean> = arrayListOf()
    var isMultiSelect = true
}
