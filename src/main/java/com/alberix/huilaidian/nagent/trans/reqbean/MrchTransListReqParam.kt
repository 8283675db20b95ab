/*
 * Transaction list filters, where page is private, so setPage is its only writer and nothing here
 * reads it.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 商户交易列表查询条件
 */
class MrchTransListReqParam {
    private var page: Int? = null
    var beginTime: String? = null//开始时间 yyyyMMddHHmmss
    var endTime: String? = null//结束时间 yyyyMMddHHmmss
    var transTypes: Array<String?>? = null//交易类型
    var tradeStatus: String? = null//交易状态
    var payChannel: String? = null//支付方式
    var mrchName: String? = null//商户名称
    var ordNo: String? = null//订单号
    var orgUserNo: String? = null//展业人员工号
    var orgNo: String? = null//进件机构

    /**
     * The parameter is a non-null Int, so once set, page cannot return to null.
     */
    fun setPage(page: Int) {
        this.page = page
    }
}
