/*
 * Payload with a codeUrl string and an orderNo; both are nullable and null by default.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class GetCodeUrlRespParam(
        var codeUrl: String? = null,
        var orderNo: String? = null
)
