/*
 * Maps integer codes to write-off states, which add LOSE with code 2 to the ExchangeState set;
 * unmatched codes give UNKNOWN.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

enum class WriteOffStatus(var code: Int, var stateName: String) {
    UNKNOWN(-1, "未知状态"),
    VERIFY_SUCCESS(0, "已核销"),
    UN_VERIFY(1, "未核销"),
    LOSE(2, "已失效"),
    ALL(4, "全部");

    companion object {
        fun getState(code: Int): WriteOffStatus {
            for (stateEnum in values()) {
                if (stateEnum.code == code) {
                    return stateEnum
                }
            }
            // For example, code 3 returns UNKNOWN.
            return UNKNOWN
        }
    }
}
