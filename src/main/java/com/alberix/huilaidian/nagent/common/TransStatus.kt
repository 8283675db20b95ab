/*
 * Pairs transaction status codes "1" to "4" with Chinese labels, and looks up by either field with
 * an exact-match scan over values().
 */
package com.alberix.huilaidian.nagent.common

enum class TransStatus(var code: String?, var value: String?) {
    SUCCESS("1", "交易成功"), FAIL("2", "交易失败"), UNKNOW("3", "处理中"), UNPAID("4", "待支付");
    companion object {
        fun getCodeByValue(value: String): String? {
            for (status in TransStatus.values()) {
                if (value == status.value) {
                    return status.code
                }
            }
            return "YL"
        }

        fun getNameByCode(code: String?): String? {
            for (status in TransStatus.values()) {
                if (code == status.code) {
                    return status.value
                }
            }
            // An unlisted code, such as "5", yields "未知" instead of null.
            return "未知"
        }

    }
}
