/*
 * Subclasses PublicRsp with AgentAccountRespParam as its type argument, adding no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AgentAccountResp : PublicRsp<AgentAccountRespParam>()
