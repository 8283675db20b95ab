/*
 * The submit request body: the same three shop codes as AuthReqParam, plus the merchant details
 * being submitted.
 */
package com.alberix.huilaidian.nagent.trans.auth

class AuthSubmitReqParam {
    var channelCode: String? = null
    var childChannelCode: String? = null
    var internalShopCode: String? = null

    /**
     * 商户信息
     */
    var mercDetail: AuthSubmitMerchInfo? = null
}
