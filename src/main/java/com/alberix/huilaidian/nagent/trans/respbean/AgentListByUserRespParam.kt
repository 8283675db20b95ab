package com.alberix.huilaidian.nagent.trans.respbean

//邀请代理返回参数
data class AgentListByUserRespParam(
        var code: String? = null,
        var list: List<AgentListByUser>? = null,
        var msg: String? = null,
        var timestamp: String? = null,
        var pager: Pager? = null
)
