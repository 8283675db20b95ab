package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail

/**
 * 设备订单列表应答
 */
class OrderEquipDetailResp : PublicRsp<OrderEquipDetail>()
