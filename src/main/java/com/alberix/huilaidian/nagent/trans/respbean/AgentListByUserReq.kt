/*
 * Fixes the PublicReq type parameter to AgentListByUserReqParam and adds no members.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AgentListByUserReq:PublicReq<AgentListByUserReqParam>()
