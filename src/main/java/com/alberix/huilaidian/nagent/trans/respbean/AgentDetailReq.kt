/*
 * Fixes the PublicReq type parameter to AgentDetailReqParam and adds no members of its own.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AgentDetailReq:PublicReq<AgentDetailReqParam>()
