package com.alberix.huilaidian.nagent.trans.respbean

//设备划拨-配置请求参数
data class AllocateConfigReqParam(
        var categoryScene: String? = null
)
