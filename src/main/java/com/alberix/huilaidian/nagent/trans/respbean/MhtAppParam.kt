/*
 * Data holder for one settings field; all six properties, order and required included, are
 * nullable Strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class MhtAppParam(
    var field: String? = null,  //设置参数栏位
    var fieldName: String? = null,  //设置参数栏位名称
    var fieldStore: String? = null,  //设置参数栏位存储字段
    var fieldValue: String? = null,  //设置参数栏位默认值
    var order: String? = null,  //设置参数栏位顺序
    var required: String? = null  //设置参数栏位是否必填
)
