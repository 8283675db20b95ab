/*
 * A list of OpenCardRecord entries plus its Pager; both may be null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class OpenCardListRespParam(
        var list: List<OpenCardRecord>? = null,
        var pager: Pager? = null
)
