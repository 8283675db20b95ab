/*
 * Maps integer codes to exchange states with display names, returning UNKNOWN when no listed code
 * matches.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

enum class ExchangeState(val code: Int, val showName: String) {
    UNKNOWN(-1, "未知状态"),
    VERIFY_SUCCESS(0, "已核销"),
    UN_VERIFY(1, "未核销"),
    ALL(4, "全部");

    companion object {
        fun getState(code: Int): ExchangeState {
            for (stateEnum in values()) {
                if (stateEnum.code == code) {
                    return stateEnum
                }
            }
            // For example, code 2 returns UNKNOWN.
            return UNKNOWN
        }
    }
}
