package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams

/**
 * 设备订单修改（收货信息、发货状态）请求
 */
class OrderEquipUpdateReq : PublicReq<OrderEquipUpdateParams>()
