/*
 * Union of agent query results, holding the agent list, daily trades, counts and amounts, with
 * amounts kept as strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

/**
 * 代理商及其交易查询结果
 */
class AgentRspBean {
    var agentInfos: MutableList<AgentInfo>? = null//代理商列表
    var tradeInfos: MutableList<TradeInfo>? = null//每日交易
    var directAgentNum: Int? = null//直属代理商数
    var totalAmt: String? = null//交易总额
    var tradeAmt: String? = null//交易额
    /**
     * Record total, used for paging.
     */
    var totalSize: Int? = null//总记录数
}
