package com.alberix.huilaidian.nagent.common

/**
 * 合作商渠道号
 */
enum class PlatFormCode(var code: String = "02", var value: String = "慧展业") {
    /**
     * The constructor defaults repeat STANDARD's code and name.
     */
    STANDARD("02", "慧展业"),//标准版
    EMS("05", "邮支付展业"),//邮政版
    HUI_LAI_DIAN("08", "惠来店直营版"),//惠来店直营版
    XING_YE("10", "慧展业兴业版"),//兴业银行
    HUA_TONG("11", "慧展业华通版");//华通版

    companion object {

        /**
         * Unknown names return "00", a code no entry uses, instead of null.
         */
        fun getCodeByValue(value: String): String? {
            for (item in values()) {
                if (value == item.value) {
                    return item.code
                }
            }
            return "00"
        }

        /**
         * Unknown codes return "未知"; matching is exact, so "2" does not match "02".
         */
        fun getValeByCode(code: String): String? {
            for (item in values()) {
                if (code == item.code) {
                    return item.value
                }
            }
            return "未知"
        }
    }
}
