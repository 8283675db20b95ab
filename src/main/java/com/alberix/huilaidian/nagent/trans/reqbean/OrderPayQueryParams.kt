package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 获取支付结果
 */
data class OrderPayQueryParams(
        var orderNo:String = "",
        var payNo :String = ""
)
