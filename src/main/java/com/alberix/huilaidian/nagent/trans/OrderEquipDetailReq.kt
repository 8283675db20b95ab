package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams

/**
 * 设备订单列表请求
 */
class OrderEquipDetailReq : PublicReq<OrderEquipDetailParams>()
