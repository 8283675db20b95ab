/*
 * Holds pointIn and pointOut as nullable strings, both null by default.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AccountCapSum(var pointIn: String? = null, var pointOut: String? = null)
