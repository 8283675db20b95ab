/*
 * Holder for filter groups and an optional date range, plus two flags for whether dates are shown
 * and whether they are required.
 */
package com.alberix.huilaidian.nagent.ui.widget.filter

import java.util.Date

/**
 * 筛选条件：各组选项，以及时间范围
 */
class FilterOptions {
    var options: MutableList<FilterOption>? = null
    var startDate: Date? = null
    var endDate: Date? = null

    /** 是否显示时间选择 */
    var isSelectDate = true

    /** 是否必须选择时间 */
    var isMustSelectTime = false

    /**
     * Alias of isSelectDate; the JVM names are changed because the default accessors would clash
     * with those of isSelectDate, and mustSelectTime below does the same.
     */
    var selectDate: Boolean
        @JvmName("selectDateValue") get() = isSelectDate
        @JvmName("selectDateValue") set(value) {
            isSelectDate = value
        }

    var mustSelectTime: Boolean
        @JvmName("mustSelectTimeValue") get() = isMustSelectTime
        @JvmName("mustSelectTimeValue") set(value) {
            isMustSelectTime = value
        }
}
