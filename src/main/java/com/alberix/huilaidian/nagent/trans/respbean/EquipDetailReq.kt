package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 *explain :设备详情数据
 */
class EquipDetailReq : PublicReq<EquipDetailReqParam>()
