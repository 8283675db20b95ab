/*
 * Request type whose payload is bound to PolicyListReqParam through the PublicReq generic.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class PolicyListReq : PublicReq<PolicyListReqParam>()
