/*
 * Presenter for the agent detail screen. getAgentTradeDetail asks the view for its request and
 * sends it through AgentInterfaceImpl. It hands the reply to the view and turns any trade list
 * into chart points for the view's line chart.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class AgentDetailPressenter(mView: AgentDetailView) : BasePressenter(mView) {

    var mView:AgentDetailView=mView
    /**
     * Built on first use from the view held in mView.
     */
    private val agentInterface:AgentInterfaceImpl by lazy {
        AgentInterfaceImpl(this.mView)
    }

    private fun updateLineChart(tradeInfos: List<TradeInfo>){
        val chartInfos=ArrayList<ChartInfo>()
        tradeInfos.forEach { tradeInfo ->
            val chartInfo=ChartInfo()
            // Drops the dots, then the first four characters, so "1234.56.78" becomes "5678" and x
            // is 5678.0; a null tradeTime throws, and so does a non-numeric remainder.
            chartInfo.xValue=tradeInfo.tradeTime!!.replace(".","").substring(4).toFloat()
            chartInfo.yValue=tradeInfo.dailyTradeAmt!!.toFloat()
            chartInfos.add(chartInfo)
        }
        mView.updateLineChart(chartInfos)
    }

    fun getAgentTradeDetail(){
        val reqBean=mView.getReqBean()
        agentInterface.getAgentTradeDetail(reqBean){rsp->
            mView.updateView(rsp)
            // The chart is only updated when the reply carries a trade list.
            if (rsp.tradeInfos!=null) updateLineChart(rsp.tradeInfos?: arrayListOf())
        }

    }

}
