/*
 * Holds a user's account, agent and signing fields as nullable strings. The helper methods derive
 * role and platform flags by exact string comparison, so a null or unrecognised code always reads
 * as false.
 */
package com.alberix.huilaidian.nagent.trans

class User{
    var userStatus:String?=null
    var token: String? = null
    var userName: String? = null
    var roleName: String? = null
    var phoneNo: String? = null
    var agentCode: String? = null
    var agentLevel: String? = null
    var agentMode: String? = null //1：代理商

    var settleCardNo: String? = null
    var settleBankName: String? = null
    var orgName: String? = null
    var orgFullName: String? = null
    var idCardNo: String? = null
    var realNameReason: String? = null
    var realNameStatus: String? = null
    var baseUrl:String?=null

    var partnerNo: String? = null
    var platformType: String? = null //"1": 新服务平台
    var roleType: String? = null //2：员工


    var invitationCode:String?=null//老板邀请码
    var refPhoneNo:String?=null//加盟商电话 账号
    var parentName:String?=null//平台顶级加盟商
    var parentCode:String?=null//平台顶级加盟商
    var supperInvitationCode:String?=null
    var loginFailCount:String?=null// 登陆错误次数
    var loginFailDate:String?=null
    var masterAgentStatus:String?=null
    var masterAgentStatusMsg:String?=null
    var masterUserId:String?=null//员工id
    var masterUserStatus:String?=null
    var masterUserStatusMsg:String?=null

    var isSignOrg: String? = null //签约状态

     var supportESign:String?=null//是否有电子签约功能

    /**
     * Compares with ==, so a null agentMode yields false rather than throwing.
     */
    fun isAgent(): Boolean {
        return agentMode == "1"
    }
    fun isStaff():Boolean{
        return roleType=="2"
    }

    fun isNewPlatform():Boolean{
        return  platformType=="1"
    }
    /**
     * True only for agents (agentMode "1") whose isSignOrg is exactly "0"; a null isSignOrg gives
     * false.
     */
    fun  notSignOrg():Boolean{
        return  agentMode=="1"&&isSignOrg=="0"
    }
    /**
     * Pairs the status codes "0" and "1" with display names.
     */
    enum class UserStatus(var code:String,var statusName:String){
        NORMAL_STATUS("0","正常"),
        DISABLE_STATUS("1","禁用")
    }
}
