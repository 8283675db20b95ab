/*
 * Holds one UnionPay MCC entry: two category levels plus the MCC name and code.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 银联行业类别（MCC）
 */
class IndustryInfo {
    var cupCateOneName: String? = null//一级类目
    var cupCateSecondName: String? = null//二级类目
    var cupMccName: String? = null//MCC 名称
    var cupMccId: String? = null//MCC 码
}
