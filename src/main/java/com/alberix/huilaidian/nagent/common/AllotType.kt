/*
 * Holds the four allotment type codes as string constants and turns a code into its Chinese name.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 申请类型 1.自由调拨 2.号段调拨 3.自由回拨 4.号段回拨
 */
object AllotType {

    /**
     * Checks the four constants in order; any other string, including an empty one, gives "未知".
     * For example, "3" gives "自由回拨".
     */
    fun getNameByCode(code: String): String {
        return if (code == TYPE_FREE) {
            "自由调拨"
        } else if (code == TYPE_NUMBER) {
            "号段调拨"
        } else if (code == TYPE_BACK) {
            "自由回拨"
        } else if (code == TYPE_BACK_NUMBER) {
            "号段回拨"
        } else {
            "未知"
        }
    }

    //    自由调拨
    val TYPE_FREE= "1"
    //    号段调拨
    val TYPE_NUMBER= "2"
    //    自由回拨
    val TYPE_BACK= "3"
    //    号段回拨
    val TYPE_BACK_NUMBER= "4"

}
