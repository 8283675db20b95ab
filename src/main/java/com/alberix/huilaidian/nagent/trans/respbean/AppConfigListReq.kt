/*
 * Request type that binds PublicReq to a nullable AppConfigListReqParam payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

class AppConfigListReq: PublicReq<AppConfigListReqParam?>()
