package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipInfoResult

/**
 * 设备下单应答
 */
class OrderEquipInfoResp : PublicRsp<OrderEquipInfoResult>()
