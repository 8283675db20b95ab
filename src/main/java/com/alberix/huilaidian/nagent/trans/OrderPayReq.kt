package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayParams

/**
 * 订单支付请求
 */
class OrderPayReq : PublicReq<OrderPayParams>()
