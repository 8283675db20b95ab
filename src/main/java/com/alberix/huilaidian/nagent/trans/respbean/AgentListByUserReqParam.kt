/*
 * Holds nullable string filter and paging fields for an agent list query; only pageSize has a
 * default, "1".
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AgentListByUserReqParam(
        var agentUserId: String? = null,
        var type: String? = null,
        var isBan: String? = null,
        var isPage: String? = null,
        var currentPage: String? = null,
        var pageSize: String? = "1"
)
