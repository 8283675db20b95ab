/*
 * One filter control's settings; filterType defaults to 0, which matches none of its documented
 * kinds, and selectStyle and selectedData start null.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 筛选项：标签、输入框或选择框
 */
class FiltraceKindBean {
    var text: String? = null//显示的名称
    var value: String? = null//筛选值
    var showName: String? = null//选择框显示的值
    var fildName: String? = null//对应的请求字段
    var isCheck: Boolean = false
    /**
     * 1：单选（值为 "5" 时选择时间）2：多选（值为空表示全部）3：选择框
     */
    var filterType: Int = 0
    var inputType: Int = 0
    var imeOptions: Int = 0
    var selectStyle: SelectStyle? = null
    var selectedData: Array<out String?>? = null//下拉选择的选项
    var resourceId: Int = 0
    var resourceIdSelect: Int = 0
}
