/*
 * Lists merchant submission statuses with numeric codes 1 to 8 and labels, and converts a label to
 * its code and a code to its label.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 商户开户信息进件状态
 */
enum class MrchStatus(var code: Int = 0, var value: String? = null) {
    STATU_ENTRY(1, "已录入"),
    STATU_NO_CHECK(2, "未审核"),
    STATU_CHECKING(3, "审核中"),

    STATU_CHECK_SUCC(4, "审核成功"),
    STATU_CHECK_FAIL(5, "审核失败 "),
    STATU_UPDATE_NO_CHCEK(6, "修改未审核"),
    STATU_UPDATE_CHECKING(7, "修改审核中"),
    STATU_UPDATE_CHECKING_ENTER(8, "修改已录入");
    companion object {

        /**
         * Needs an exact label match; an unknown label returns 0, a code no status uses, rather
         * than null.
         */
        fun getCodebyvalue(value: String): Int? {
            for (item in values()) {
                if (value == item.value) {
                    return item.code
                }
            }
            return 0
        }

        /**
         * Unknown codes such as 0 or 9 return the fallback label 未知 instead of null.
         */
        fun getValeByCode(code: Int): String? {
            for (item in values()) {
                if (code == item.code) {
                    return item.value
                }
            }
            return "未知"
        }
    }
}
