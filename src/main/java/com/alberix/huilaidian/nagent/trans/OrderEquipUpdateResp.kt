package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 设备订单修改应答
 */
class OrderEquipUpdateResp : PublicRsp<Any>()
