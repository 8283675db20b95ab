/*
 * Links each sub-transaction channel code to its Chinese display name, with lookups in both
 * directions by exact, case-sensitive match over values().
 */
package com.alberix.huilaidian.nagent.common

enum class SubTransType(var code: String?, var value: String?) {
    WX("WX", "微信支付"), ALI("ALI", "支付宝支付"), UNIONPAY("YL", "云闪付"), BANK("BANK", "银行卡");

    companion object {
        fun getCodeByValue(value: String): String? {
            for (type in SubTransType.values()) {
                if (value == type.value) {
                    return type.code
                }
            }
            // An unmatched name falls back to "YL", which is the UNIONPAY code.
            return "YL"
        }

        fun getNameByCode(code: String): String? {
            for (type in SubTransType.values()) {
                if (code == type.code) {
                    return type.value
                }
            }
            // An unmatched code, for example lowercase "wx", returns "未知".
            return "未知"
        }
    }
}
