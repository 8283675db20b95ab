package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams

/**
 * 设备下单请求
 */
class OrderEquipInfoReq : PublicReq<OrderEquipInfoParams>()
