package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.EquipInfoReqParams

/**
 * 申领设备信息请求
 */
class EquipInfoReq : PublicReq<EquipInfoReqParams>()
