package com.alberix.huilaidian.nagent.util

/**
 * 手机号校验
 */
object PhoneUtils {
    /** 1 开头、第二位 3 到 9 的 11 位数字 */
    fun isMobileNO(phoneNo: String?): Boolean = phoneNo != null && phoneNo.matches(Regex("1[3-9]\\d{9}"))
}
