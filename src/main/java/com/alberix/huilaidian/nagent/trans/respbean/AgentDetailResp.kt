/*
 * Fixes the PublicRsp type parameter to AgentDetailRespParam and adds nothing else.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AgentDetailResp:PublicRsp<AgentDetailRespParam>()
