package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean

/**
 * 代理商及其交易查询请求
 */
class AgentReq : PublicReq<AgentReqBean>()
