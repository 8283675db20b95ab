/*
 * One bank or branch, with its codes and names plus province and city, each given as code and
 * name.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 银行或支行
 */
class BankInfo {
    var bankCode: String? = null//银行编码
    var bankName: String? = null//银行名称
    var bankBranchCode: String? = null//支行联行号
    var bankBranchName: String? = null//支行名称
    var provinceCode: String? = null
    var province: String? = null
    var cityCode: String? = null
    var city: String? = null
}
