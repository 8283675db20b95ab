package com.alberix.huilaidian.nagent.trans

/**
 * 渠道号列表
 */
data class AgentChannelRspParam(
    var channelCode: String? = null,
    var channelCodeName: String? = null
)
