/*
 * Payload of GetOpenStatusReq; appConfigType takes one of the two values listed beside it.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class GetOpenStatusReqParam(
        var appConfigType: String? = null,//-   (APP_RELATION 静态码，APP_TRADE 动态码)
        var mrchNo: String? = null
)
