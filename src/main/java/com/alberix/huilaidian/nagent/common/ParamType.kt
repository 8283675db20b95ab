/*
 * Lists parameter categories by a code such as P0001 and a label, with label-to-code and
 * code-to-label lookups that never return null.
 */
package com.alberix.huilaidian.nagent.common

enum class ParamType(var code: String?, var value: String?) {
    TYPE_SETTLE_TIME_SERVICE("P0001", "结算周期参数"),
    TYPE_USER_NO("P0002", "邮政工号参数"),
    TYPE_AREA_CODE("P0003", "地区码参数"),
    TYPE_BANK_CODE("P0005", "银行码参数"),
    TYPE_E_CONTRACT_CODE("P0006", "安心签参数"),
    TYPE_ACTIVITIES("P0008", "活动"),
    TYPE_BANK_CARD_FEE("P0010", "银行卡费率"),
    TYPE_COS_CODE("P0011", "支持上传"),
    TYPE_PARAM_CHECK("P0012", "参数校验");

    companion object {
        /**
         * Unmatched labels return "0", which no constant uses.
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
         * Unmatched codes such as "P0004", which no constant has, return 未知.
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
