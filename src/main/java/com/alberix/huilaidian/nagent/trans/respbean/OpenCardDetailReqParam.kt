/*
 * Request parameter with a single nullable openCardId, which is null by default.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class OpenCardDetailReqParam(
        var openCardId: String? = null
)
