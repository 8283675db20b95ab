/*
 * The exchange id whose detail is requested is the only field sent.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 兑换详情查询条件
 */
class ExChangeGoodReqParam {
    var exchangeId: String? = null
}
