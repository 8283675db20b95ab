/*
 * Date range, page number and agent code, name or phone filters for agent queries.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 代理商及其交易查询条件
 */
class AgentReqBean : ReqBean() {
    var beginTime: String? = null//开始日期 yyyyMMdd
    var endTime: String? = null//结束日期 yyyyMMdd
    var page: Int? = null
    var agentCode: String? = null//代理商编号
    var agentName: String? = null//代理商姓名
    var agentPhoneNo: String? = null//代理商手机号
}
