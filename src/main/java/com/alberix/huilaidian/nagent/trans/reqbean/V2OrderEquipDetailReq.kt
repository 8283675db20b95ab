package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 设备订单详情请求
 */
class V2OrderEquipDetailReq : PublicReq<V2OrderEquipDetailReqParam>()
