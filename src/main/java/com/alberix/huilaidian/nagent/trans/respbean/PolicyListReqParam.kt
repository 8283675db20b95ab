/*
 * Request payload carrying an optional agent code and merchantPartake value.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class PolicyListReqParam(
    var agentCode: String? = null,
    var merchantPartake: String? = null
)
