/*
 * Pairs each two-digit SMS purpose code, "00" to "05", with its Chinese label.
 */
package com.alberix.huilaidian.nagent.common

enum class SmsType(var typeCode: String, var typeName: String) {
    TYPE0("00", "注册"),
    TYPE1("01", "忘记密码"),
    TYPE2("02", "修改密码"),
    TYPE3("03", "绑定结算"),
    TYPE4("04", "更换手机"),
    TYPE5("05", "用户提现")

}
