package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

//申请连号返回
class AllotEndEquipResp : PublicRsp<AllotEndEquipRespParam>()
