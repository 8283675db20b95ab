/*
 * Dictionary categories with codes and labels, and lookups in both directions that return a
 * default string instead of null.
 */
package com.alberix.huilaidian.nagent.common

// 码表版本更新信息配置 D0033
enum class DicType(var code:String?,var value:String?) {
    REGULAR("D0031","正则表达式"),
    CODE_TABLE("D0033","码表版本更新配置");

    companion object {
        /**
         * Returns "0" when no label matches; for example, "正则表达式" gives "D0031".
         */
        fun getCodeByValue(value: String): String? {
            for (dicType in values()) {
                if (value == dicType.value) {
                    return dicType.code
                }
            }
            return "0"
        }

        /**
         * Returns "未知" when no code matches; "D0033" gives "码表版本更新配置".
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
