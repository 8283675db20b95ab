/*
 * Holds three nullable, mutable strings, each defaulting to null when not supplied.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class UpdateUserInfoReqParam(
    var agentUserId: String? = null,
    var agentName: String? = null,
    var agentCode: String? = null
)
