package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

/**
 * 订单详情应答
 */
class TradeOrderInfoResp : PublicRsp<OrderInfo>()
