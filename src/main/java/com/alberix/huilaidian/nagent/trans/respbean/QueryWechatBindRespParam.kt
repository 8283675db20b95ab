package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 微信公众号绑定响应参数体
 * @param openid            openid
 * @param wxAccountCode     绑定微信号
 * @param wxNickName        微信昵称(绑定微信号信息)
 */
data class QueryWechatBindRespParam(
    var openid:String?=null,
    var wxAccountCode:String?=null,
    var wxNickName :String?=null
)
