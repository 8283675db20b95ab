/*
 * Names transaction types by code string and label, with lookups in both directions.
 */
package com.alberix.huilaidian.nagent.common

enum class MrchTransType(var code: String?, var value: String?) {//交易类型
    SALE("2101", "消费"),
    REFUND_PART("2102", "部分退款"),
    REFUND("2103", "退款");

    companion object {
        /**
         * Falls back to "0" when no label matches.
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
         * Falls back to 未知 when no code matches, for example "2104".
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
