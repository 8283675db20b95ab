/*
 * Bank or branch query filters by code and region, with a page size.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 银行、支行查询条件
 */
class BankInfoReqParam {
    var type: String? = null//1：查询银行
    var bankCode: String? = null//银行编码
    var bankBranchCode: String? = null//支行联行号
    var provinceCode: String? = null
    var cityCode: String? = null
    var pageSize: Int? = null
}
