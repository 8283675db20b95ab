/*
 * Agent row data: identity and amount fields are nullable strings, while the rank des is a
 * nullable Int.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 代理商
 */
class AgentInfo {
    var agentCode: String? = null//代理商编号
    var agentName: String? = null//代理商姓名
    var agentPhoneNo: String? = null//代理商手机号
    var tradeAmt: String? = null//交易额
    var profitAmt: String? = null//分润
    var totalProfitAmt: String? = null//累计分润
    var des: Int? = null//交易额排名
}
