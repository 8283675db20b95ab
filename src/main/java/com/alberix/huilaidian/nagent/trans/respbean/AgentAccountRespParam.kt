package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 代理商查询收益
 *
 */
data class AgentAccountRespParam(
        var currentBalance :String? = null,     //可提现金额
        var accountName:String? = null,          //户名
        var bankName: String? = null,            //开户银行
        var accountCode: String? = null,         //银行账号
        var accountCodeEncryption:String? = null,  //银行账号（解密后）
        var taxFee:String? = null, //税率
        var dailyStatus:String? = null, //T+1 结算日
        var accountStatus: String? = null, //银行卡审核状态
        var currentInvoiceBalance:String? = null, //开票台户余额
        var currentWithdrawalAmount: String? = null, //可提现账户余额
        var belongInvoiceType: String? = null, //台户归属
        var taxSignStatus: String? = null, //代理商签署协议状态
        var agentInfo: AgentData? = null //开户人信息
)
