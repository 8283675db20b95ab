/*
 * Kinds of identifying data, such as phone or ID number, with two-digit codes and labels, plus
 * lookups in both directions.
 */
package com.alberix.huilaidian.nagent.common

enum class DicCode(var code:String?,var value:String?) {
    PHONE("01","手机号"),
    BANK_CARD_NO("02","银行卡号"),
    LICENSE("03","营业执照"),
    ID("04","身份证");

    companion object {
        /**
         * Unknown labels give "0", not null. "身份证" gives "04", while any other unmatched text
         * gives "0".
         */
        fun getCodeByValue(value: String): String? {
            for (dicCode in values()) {
                if (value == dicCode.value) {
                    return dicCode.code
                }
            }
            return "0"
        }

        /**
         * Unknown codes give "未知"; for example, "02" gives "银行卡号".
         */
        fun getNameByCode(code: String): String? {
            for (dicCode in values()) {
                if (code == dicCode.code) {
                    return dicCode.value
                }
            }
            return "未知"
        }
    }
}
