package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 订单支付
 */
data class OrderPayParams(
        var orderNo:String = ""

)
