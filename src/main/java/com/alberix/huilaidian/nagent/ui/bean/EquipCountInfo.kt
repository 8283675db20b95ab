/*
 * Total and unbound counts, both null until filled.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 我的机具数量
 */
class EquipCountInfo {
    var totalNumber: Int? = null//机具总数
    var unbindNumber: Int? = null//未激活数
}
