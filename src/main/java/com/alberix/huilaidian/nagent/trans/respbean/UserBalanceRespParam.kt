/*
 * Holds two nullable strings; the balance stays text, since this class does no numeric parsing.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class UserBalanceRespParam(
    var availableBalance: String? = null,
    var accountStatus: String? = null
)
