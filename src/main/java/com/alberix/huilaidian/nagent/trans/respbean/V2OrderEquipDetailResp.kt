package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

/**
 * 设备订单详情应答
 */
class V2OrderEquipDetailResp : PublicRsp<OrderInfo>()
