package com.alberix.huilaidian.nagent.trans.auth

/**
 * The values are strings, not ints, so compare them with string equality.
 */
object AuthMrchType {//type	商户类型 1：小微商户  2：企业商户  3：个体工商户 4：政府机关 5：其他

    val TYPE_OTHER = "5"
    val TYPE_GOVERMENT = "4"
    val TYPE_COMPANY = "2"
    val TYPE_PERSON = "3"
    val TYPE_SMALL = "1"
}
