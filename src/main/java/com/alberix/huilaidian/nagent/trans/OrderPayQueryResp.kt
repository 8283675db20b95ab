package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderPayQueryResult

/**
 * 订单支付结果查询应答
 */
class OrderPayQueryResp : PublicRsp<OrderPayQueryResult>()
