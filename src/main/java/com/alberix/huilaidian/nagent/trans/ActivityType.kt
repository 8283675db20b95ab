/*
 * Entrance types keyed by a string code; compare against type, not ordinal.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 营销活动入口类型
 */
enum class ActivityType(val type: String) {
    TYPE_VERIFY("1"),//核销
    TYPE_EXCHANGE_GOOD("2")//兑换商品
}
