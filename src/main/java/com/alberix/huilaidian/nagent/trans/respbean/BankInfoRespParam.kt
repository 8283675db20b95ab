/*
 * One page of BankInfo, with page, size and total for paging.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 银行、支行列表
 */
class BankInfoRespParam {
    var page: Int? = null
    var pageSize: Int? = null
    var totalSize: Int? = null
    var bankInfos: MutableList<BankInfo>? = null
}
