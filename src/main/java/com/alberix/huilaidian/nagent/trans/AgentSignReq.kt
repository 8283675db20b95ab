package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.respbean.AgentData

/**
 * 代理商签约上传
 */
class AgentSignReq : PublicReq<AgentData>()
