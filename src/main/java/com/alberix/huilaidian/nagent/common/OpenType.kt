/*
 * Two-way lookup between the open-flag codes "0" and "1" and their labels.
 */
package com.alberix.huilaidian.nagent.common

enum class OpenType(var code: String?, var value: String?) {
    UN_OPEN("0", "不开放"),
    OPEN("1", "开放");

    companion object {
        /**
         * An unmatched label returns "0", the same code as UN_OPEN, so a miss can't be told apart
         * from that constant.
         */
        fun getCodeByValue(value: String): String? {
            for (item in values()) {
                if (value == item.value) {
                    return item.code
                }
            }
            return "0"
        }

        /**
         * Unknown codes return 未知.
         */
        fun getNameByCode(code: String): String? {
            for (item in values()) {
                if (code == item.code) {
                    return item.value
                }
            }
            return "未知"
        }
    }
}
