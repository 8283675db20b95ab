/*
 * Request type that binds PublicReq to a nullable AppRegisterReqParam payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AppRegisterReq: PublicReq<AppRegisterReqParam?>()
