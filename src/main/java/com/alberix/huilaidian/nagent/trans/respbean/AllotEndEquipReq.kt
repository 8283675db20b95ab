package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

//获取最大连号请求
class AllotEndEquipReq : PublicReq<AllotEndEquipReqParam>()
