/*
 * Because @JvmField stops Kotlin from generating accessors, the hand-written getName and setters
 * compile without clashing, and Java reads isSelect directly as a field.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 选择列表的一项。字段用 @JvmField 暴露，同时保留 getName()/setSelect()/setItemCode() 这类 Java 风格的存取方法
 */
class SelectBean {
    @JvmField
    var name: String? = null//显示的名称
    @JvmField
    var itemCode: String? = null//编码
    @JvmField
    var isSelect: Boolean = false

    fun getName(): String? = name

    fun setItemCode(itemCode: String?) {
        this.itemCode = itemCode
    }

    fun setSelect(select: Boolean) {
        isSelect = select
    }
}
