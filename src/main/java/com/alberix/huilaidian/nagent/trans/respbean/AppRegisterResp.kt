/*
 * Response type whose payload is typed Any?, so it carries no typed body.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class AppRegisterResp: PublicRsp<Any?>()
