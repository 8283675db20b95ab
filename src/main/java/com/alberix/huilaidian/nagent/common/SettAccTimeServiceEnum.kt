/*
 * Maps the settlement-cycle type strings "1", "2" and "3" to T1, D1 and D0, and resolves a type
 * string back to its constant.
 */
package com.alberix.huilaidian.nagent.common

/**
 * 结算周期枚举
 */
enum class SettAccTimeServiceEnum(val type:String, val typeName:String){
    T1("1", "T1"),
    D1("2", "D1"),
    D0("3", "D0");


    companion object {
        /**
         * 根据type获取枚举类型
         */
        fun getSettAccTimeService(type: String): SettAccTimeServiceEnum {
            for (satse in SettAccTimeServiceEnum.values()) {
                if (satse.type == type) {
                    return satse
                }
            }
            // An unmatched type such as "9" falls back to T1 rather than failing.
            return SettAccTimeServiceEnum.T1
        }
    }
}
