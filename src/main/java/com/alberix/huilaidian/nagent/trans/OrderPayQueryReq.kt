package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayQueryParams

/**
 * 订单支付结果查询请求
 */
class OrderPayQueryReq : PublicReq<OrderPayQueryParams>()
