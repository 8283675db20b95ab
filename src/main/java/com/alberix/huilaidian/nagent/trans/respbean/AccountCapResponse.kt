/*
 * Holds one page of AccountCap entries with nullable page, pageSize and totalSize counts.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AccountCapResponse(
        var accountCapList: List<AccountCap>? = null,
        var page: Int? = null,
        var pageSize: Int? = null,
        var totalSize: Int? = null
)
