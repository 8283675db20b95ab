/*
 * Fetches the team trade details with the request bean from the view, hands the response to the
 * view and turns the trade list into chart points. The interface implementation is created lazily
 * on the first fetch.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

/**
 * @describe 代理中心
 */

class AgentPressenter(var mView: AgentView) : BasePressenter(mView) {

    private val agentInterface by lazy { AgentInterfaceImpl(this.mView) }
    private fun updateLineChart(tradeInfos: MutableList<TradeInfo>) {
        val chartInfos = ArrayList<ChartInfo>()
        tradeInfos.forEach {
            val chartInfo = ChartInfo()
            // Removes the dots and drops the first four characters, so "1234.56.78" becomes
            // "12345678", then "5678", and plots at x = 5678.0.
            val substring = it.tradeTime?.replace(".", "")?.substring(4)
            chartInfo.setxValue(substring!!.toFloat())
            chartInfo.setyValue(it.tradeAmt!!.toFloat())
            chartInfos.add(chartInfo)
        }
        mView.updateLineChart(chartInfos)
    }


    fun getTradeDetail() {
        // updateView runs for every response, and the chart is redrawn only when tradeInfos is
        // non-null.
        agentInterface.getTradeDetail(mView.getReqBean(), { rspBean ->
            mView.updateView(rspBean)
            if (rspBean.tradeInfos != null) {
                updateLineChart(rspBean.tradeInfos ?: mutableListOf())
            }

        })
    }
}
