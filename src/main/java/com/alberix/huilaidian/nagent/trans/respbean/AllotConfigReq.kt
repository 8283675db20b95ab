package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

//设备划拨-配置请求
class AllotConfigReq : PublicReq<AllocateConfigReqParam>()
