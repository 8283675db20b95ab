/*
 * Enumerates three preset time ranges, with timeCode 0, 1 and 2 in declaration order.
 */
package com.alberix.huilaidian.nagent.common

enum class SelectedTimeType(var timeCode: Int, name: String) {
    // 近七天
    TYPE_SEVER_DAY(0, "近七天"),
    // 本月
    TYPE_THIS_MONTH(1, "本月"),
    // 近3月
    TYPE_THREE_MONTH_AGO(2, "近三月")

}
