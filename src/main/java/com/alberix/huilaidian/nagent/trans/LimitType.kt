/*
 * Maps subsidy limit type codes to display names by scanning every constant.
 */
package com.alberix.huilaidian.nagent.trans

enum class LimitType(var typeCode: String, var typeName: String) {
    UN_LIMIT("0", ""),
    TRANCE_SUBSIDY_LIMIT("1", "按交易金额补贴"),
    FEE_SUBSIDY_LIMIT("2", "按手续费补贴");



    companion object {
        fun getNameByCode(typeCode: String): String {
            for (type in LimitType.values()) {
                if (type.typeCode == typeCode)
                    return type.typeName
            }
            // Unmatched codes return empty, the same as UN_LIMIT's name, so "0" and unknown codes
            // look alike.
            return ""
        }
    }
}
