/*
 * Response type that binds PublicRsp to a PolicyListRespParam payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class PolicyListResp : PublicRsp<PolicyListRespParam>()
