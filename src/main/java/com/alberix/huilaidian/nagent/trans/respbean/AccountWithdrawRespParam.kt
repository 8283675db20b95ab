/*
 * Holds a single nullable waterId string, which stays null unless set.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AccountWithdrawRespParam(var waterId: String? = null)
