/*
 * Payment scan formats keyed by code, with a Chinese label, plus lookups in both directions.
 */
package com.alberix.huilaidian.nagent.common

enum class DevFormat(var code:String?,var value:String?) {
    WXPAY("WXPAY","微信主扫"),
    ALIPAY("ALIPAY","支付宝主扫"),
    YLPAY("YLPAY","银联主扫"),
    WXGZH("WXGZH","微信公众号"),
    ALIGZH("ALIGZH","支付宝服务窗"),
    WXSCAN("WXSCAN","微信被扫"),
    ALISCAN("ALISCAN","支付宝被扫"),
    YLSCAN("YLSCAN","银联被扫"),
    WXAPPLET("WXAPPLET","微信小程序");

    companion object {
        /**
         * Looks up a code from the label. Unmatched labels return "YL" instead of null.
         */
        fun getCodeByValue(value: String): String? {
            for (dicType in values()) {
                if (value == dicType.value) {
                    return dicType.code
                }
            }
            return "YL"
        }
        /**
         * Unmatched codes return "未知"; for example, "WXPAY" gives "微信主扫".
         */
        fun getNameByCode(code: String): String? {
            for (dicType in values()) {
                if (code == dicType.code) {
                    return dicType.value
                }
            }
            return "未知"
        }
    }
}
