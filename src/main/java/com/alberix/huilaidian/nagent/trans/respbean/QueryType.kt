/*
 * Two query modes, each pairing a string code with a display name.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 交易汇总查询参数 查询方式
 */
enum class QueryType(var code: String, var typeName: String) {
    OPEN_CARD("0", "开卡"),
    ACCEPT("1", "受理")
}
