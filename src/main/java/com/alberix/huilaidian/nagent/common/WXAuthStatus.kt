/*
 * Maps WeChat authentication status codes "0" to "4" to constants, and resolves a code back by a
 * linear scan.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 微信认证状态
 */
enum class WXAuthStatus(val code: String, val desc: String) {
    UN_COMMIT("0", "申请单未提交"),
    SUCCESS("1", "认证通过"),
    FAIL("2", "认证失败"),
    AUTH("3", "认证中"),
    TO_BE_CONFIRM("4", "待确认");

    companion object {
        fun getStatus(code: String): WXAuthStatus {
            for (status in WXAuthStatus.values()) {
                if (status.code == code) {
                    return status
                }
            }
            // An unknown code such as "9" returns UN_COMMIT, which callers cannot tell apart from
            // "0".
            return UN_COMMIT
        }
    }
}
