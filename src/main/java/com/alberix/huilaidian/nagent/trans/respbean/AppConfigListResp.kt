/*
 * Response type that binds PublicRsp to a non-null AppConfigListRespParam type argument.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AppConfigListResp: PublicRsp<AppConfigListRespParam>()
