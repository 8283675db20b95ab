/*
 * Defines two fee modes, fixed with code 01 and range with code 02, and turns a raw code into a
 * mode.
 */
package com.alberix.huilaidian.nagent.common

enum class FeeModeEnum(val code: String?, val desc: String?) {

    SCOPE("02", "区间费率"), FIX("01", "固定费率");

    companion object {

        fun fromCode(code: String?): FeeModeEnum? {
            FeeModeEnum.values().forEach {
                if (it.code == code)
                    return it
            }
            // A null code or any code other than 01 and 02 gives null.
            return null
        }

        /**
         * Only the exact code 02 gives true.
         */
        fun isScope(code: String?): Boolean = code == SCOPE.code
    }
}
