/*
 * Detail of one merchant trade. It repeats the list row's fields and adds the intake organization,
 * staff number, fee, failure reason and remark.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 商户交易详情
 */
class MrchTransDetailRspParam {
    var mrchNo: String? = null
    var mrchName: String? = null
    var orgName: String? = null//进件机构
    var orgUserNo: String? = null//展业人员工号
    var ordNo: String? = null//订单号
    var tradeTime: String? = null
    /**
     * Amounts stay as received strings, so parse them before any arithmetic or comparison.
     */
    var tradeAmt: String? = null
    var feeAmt: String? = null//手续费
    var tradeStatus: String? = null
    var tradeStatusName: String? = null
    var tradeMsg: String? = null//失败原因
    var tradeRemark: String? = null//备注
    var transType: String? = null//交易类型
    var subTransType: String? = null//支付方式
    var payChannel: String? = null
    var payChannelName: String? = null
    var devFormat: String? = null//交易形态
}
