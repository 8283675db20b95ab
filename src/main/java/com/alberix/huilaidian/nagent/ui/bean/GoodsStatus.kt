/*
 * Shipping states, each pairing a two-digit code with display text.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 物流发货状态
 */
enum class GoodsStatus(val code: String, val desc: String) {
    DELIVERING("00", "待发货"),
    DELIVERIED("01", "已发货")
}
