/*
 * Payload for GetMhtAppReq; both fields are optional strings that default to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class GetMhtAppReqParam(
        var internalShopCode: String? = null,
        var appConfigId: String? = null
)
