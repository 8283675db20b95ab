/*
 * Carries the channel code, child channel code and internal shop code that identify one shop in an
 * auth request.
 */
package com.alberix.huilaidian.nagent.trans.auth

class AuthReqParam {
    var channelCode: String? = null
    var childChannelCode: String? = null
    var internalShopCode: String? = null
}
