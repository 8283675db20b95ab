package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

//设备划拨-配置响应
class AllotConfigResp : PublicRsp<AllocateConfig>()
