/*
 * Holds earnings, completed count and two merchant counts, all kept as nullable strings that
 * default to null.
 */
package com.alberix.huilaidian.nagent.trans

data class AccountNewRespParam(

    // 新版账户总收益
    var tradeAmount : String?=null,

    // 完成笔数
    var tradeCount : String?=null,

    // 正式商户数
    var formalMerchant : String?=null,

    // 有效商户数
    var validMerchantNum : String?=null
)
