package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 渠道号查询
 */
class AgentChannelReq:PublicReq<Any>()
