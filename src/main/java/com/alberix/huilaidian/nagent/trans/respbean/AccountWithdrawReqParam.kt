/*
 * Holds amount as a nullable Number, with fee, phoneNo and verifyCode as nullable strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AccountWithdrawReqParam(var amount: Number? = null, var fee: String? = null,
                                   var phoneNo: String? = null, var verifyCode: String? = null)
