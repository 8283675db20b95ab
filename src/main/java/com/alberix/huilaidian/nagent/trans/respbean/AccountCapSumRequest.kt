/*
 * Holds nullable accChangeBeginDate and accChangeEndDate strings, both null by default.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AccountCapSumRequest(
        var accChangeBeginDate: String? = null,
        var accChangeEndDate: String? = null
)
