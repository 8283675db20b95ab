package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 *explain :设备详情数据
 */
class EquipDetailResp : PublicRsp<EquipDetail>()
