package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Amounts and points are signed strings, where a negative value means outgo. A null field means
 * that value was absent. tradeType and status carry the code strings listed beside them.
 */
data class AccountCap(
        var accChangeAmount : String?=null,//流水变动金额(负数代码支出 正数代表收入)
        var accChangeDate : String?=null,//流水变动日期
        var accountPoint:String?=null,//流水变动积分 负数代码支出 正数代表收入
        var afterAmount : String?=null,//变动后金额
        var beforeAmount : String?=null,//变动前金额
        var id : String?=null,//流水ID
        var tradeType : String?=null,//交易类型 RECEIPT收款 TRANSFER划拨 WITHDRAWAL提现 INCOME收益 REBACK退单
        var status : String?=null//记录状态 SUCCESS成功 FAIL失败
)
