/*
 * Carries the current page, page size and an optional keyword, and every field defaults to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AgentDetailReqParam (
    var currentPage: Int? =null,
    var pageSize: Int? = null,
    var keyword : String? = null
)
