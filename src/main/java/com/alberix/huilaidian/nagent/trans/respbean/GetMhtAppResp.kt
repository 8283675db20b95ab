/*
 * Response class paired by name with GetMhtAppReq; its payload is typed only as Any.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

class GetMhtAppResp : PublicRsp<Any>()
