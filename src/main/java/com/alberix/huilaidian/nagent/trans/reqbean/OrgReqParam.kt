/*
 * Parent institution number and user mode for listing institutions.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 机构列表查询条件
 */
class OrgReqParam {
    var orgNo: String? = null//上级机构号
    var agentMode: String? = null//用户模式
}
