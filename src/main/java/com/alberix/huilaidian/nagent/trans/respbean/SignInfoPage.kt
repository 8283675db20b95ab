/*
 * Holds one signing record tying an agent to an organization: levels, industry, status, sign
 * period, audit stamps and remark, each a nullable string defaulting to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * isSelected alone defaults to false, and data-class equality and copy include it.
 */
data class SignInfoPage(
        var agentCode:String? = null,
        var agentName:String? = null,
        var agentLevel:String? = null,
        var orgCode:String? = null,
        var orgName:String? = null,
        var orgLevel:String? = null,
        var industryCode:String? = null,
        var status:String? = null,
        var signOrgStartTime:String? = null,
        var signOrgEndTime:String? = null,
        var createTime:String? = null,
        var updateTime:String? = null,
        var createOperId:String? = null,
        var updateOperId:String? = null,
        var remark:String? = null,
        var isSelected:Boolean? = false,
        var outOrgCode: String? = null
        ) {

}
