package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 设备订单分页列表请求
 */
class OrderEquipListReq : PublicReq<OrderEquipListParam>()
