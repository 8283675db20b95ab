/*
 * Holds the merchant-type codes "1" to "5" as constants and turns a code into its display name;
 * any other string, such as "6", yields 未知.
 */
package com.alberix.huilaidian.nagent.common

object MrchType {
    val TYPE_COMPANY = "3"
    val TYPE_GOVERMENT = "4"
    val TYPE_OTHER = "5"
    val TYPE_PERSON = "2"
    val TYPE_SMALL = "1"

    //1-小微 2-个人工商户 3-企业 4-政府机构 5-其他组织机构

    fun getNameByCode(code: String): String {
        return when (code) {
            TYPE_COMPANY -> "企业"
            TYPE_PERSON -> "个体工商户"
            TYPE_SMALL -> "小微"
            TYPE_GOVERMENT -> "政府机构"
            TYPE_OTHER -> "其他组织机构"
            else -> "未知"
        }
    }

}
