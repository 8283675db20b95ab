/*
 * Entry keyed by dicType and dicCode, whose dicStatus arrives as a string code.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 数据字典项
 */
class DicInfo {
    var dicType: String? = null//字典类型
    var dicCode: String? = null//字典编码
    var dicCodeValue: String? = null//字典值
    var dicStatus: String? = null//状态 1：启用
}
