/*
 * Holds six nullable, mutable strings defaulting to null; operationType is a plain String, so
 * WechatType codes aren't enforced here.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class WechatBindReqParam(
    var operationType: String? = null,
    var openid: String? = null,
    var wxNickName: String? = null,
    var wxAccountCode: String? = null,
    var loginName: String? = null,
    var loginPasswd: String? = null
)
