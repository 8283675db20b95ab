/*
 * Order payment states, each with a two-digit code and a Chinese label; getStatusByCode maps a
 * code back to its state.
 */
package com.alberix.huilaidian.nagent.ui.bean

enum class OrderStatus(val code: String, val desc: String) {
    WAITING_PAY("00", "未付款"),
    PROCESSING("01", "处理中"),
    PAID("02", "已付款"),
    PAYMENT_FAIL("03", "付款失败"),
    CLOSE_PAY("04", "关闭");

    companion object {
        /**
         * Returns null for an unknown or null code.
         */
        fun getStatusByCode(code: String?): OrderStatus? {
            for (s: OrderStatus in values()) {
                if (s.code == code) {
                    return s
                }
            }

            return null
        }
    }

}
