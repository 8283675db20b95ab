/*
 * The payload of WxAuthResp: a shop's auth status and message, its internal and WeChat shop codes,
 * its channel code, and three picture URLs. Every field is a nullable string.
 */
package com.alberix.huilaidian.nagent.trans.auth

class WxAuthStatusRspParam {
    var internalShopCode: String? = null
    var authStatus: String? = null
    var channelCode: String? = null
    var authMsg: String? = null
    var wxShopCode: String? = null
    var wxAuthPicUrl2: String? = null
    var wxAuthPicUrl: String? = null
    var wxSrvPicUrl: String? = null
}
