/*
 * Selects dictionary entries by type and code.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 数据字典查询条件
 */
class DicInfoReqParam {
    var dicType: String? = null//字典类型
    var dicCode: String? = null//字典编码
}
