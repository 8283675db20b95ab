package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.TradeOrderInfoParams

/**
 * 订单详情请求
 */
class TradeOrderInfoReq : PublicReq<TradeOrderInfoParams>()
