package com.alberix.huilaidian.nagent.common

/**
 * 服务费缴纳位置
 */
enum class SettleFeePosition(val code: String, val desc: String) {
    /**
     * 进件
     */
    INCOME("0", "进件"),

    /**
     * 修改
     */
    UPDATE("1", "修改")



}
