/*
 * A request type whose PublicReq payload is an AuthSubmitReqParam.
 */
package com.alberix.huilaidian.nagent.trans.auth

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AuthSubmitReq : PublicReq<AuthSubmitReqParam>()
