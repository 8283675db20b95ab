/*
 * Selection mode stored in FiltraceKindBean's selectStyle.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 选择框的选择方式
 */
enum class SelectStyle {
    PAGE_JUMP_SELECT,//跳转页面选择
    DROP_DOWN_SELECT//下拉选择
}
