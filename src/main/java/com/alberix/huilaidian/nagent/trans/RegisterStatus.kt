/*
 * Maps registration codes to display text; getStatus checks values in declaration order and
 * returns the unregistered text for any unmatched code.
 */
package com.alberix.huilaidian.nagent.trans

enum class RegisterStatus(var code: String, var status: String) {
    UN_REGISTER("0", "未注册"),
    SUCCESS("1", "已注册"),
    FAIL("2", "注册失败");

    companion object {
        fun getStatus(code: String) : String {
            for (status in values()) {
                if (status.code == code) {
                    return status.status
                }
            }
            return UN_REGISTER.status
        }
    }
}
