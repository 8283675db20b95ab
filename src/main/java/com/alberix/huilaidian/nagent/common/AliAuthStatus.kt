/*
 * Authentication states, each with a string code and description, plus a lookup from a code to its
 * state.
 */
package com.alberix.huilaidian.nagent.common

enum class AliAuthStatus(val code: String, val desc: String){
    UN_COMMIT("0","申请单未提交"),
    SUCCESS("1","认证通过"),
    FAIL("2","认证失败"),
    AUTH("3","认证中"),
    TO_BE_CONFIRM("4","待确认");

    companion object{
        /**
         * Unknown codes fall back to UN_COMMIT rather than null; for example, "9" returns
         * UN_COMMIT.
         */
        fun getStatus(code: String): AliAuthStatus{
            AliAuthStatus.values().forEach {
                if (it.code == code){
                    return it
                }
            }
            return UN_COMMIT
        }
    }
}
