/*
 * Turns account detail responses into view updates for DetailView. A detail request goes through a
 * lazily created AccountInterfaceImpl, and its callback first passes the full response to
 * updateAccountDeatil. It then converts a non-empty trade list into chart points. Because that
 * view call can sort the list in place, the chart is built after it.
 */
package com.alberix.huilaidian.nagent.ui.activities.transdetail

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AccountInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.AccountInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo
import java.util.ArrayList

class TransDetailPresenter(mView: DetailView) : BasePressenter(mView) {

    var mView:DetailView=mView
    private val accountPresenter: AccountInterface by lazy { AccountInterfaceImpl(this.mView) }



    /**
     * X is the trade time with dots removed, minus its first four characters, read as a number; a
     * remainder of 0105 gives 105.0. Both fields must be non-null and numeric.
     */
    private fun updateLineChart(tradeInfos: List<TradeInfo>){
        val list= arrayListOf<ChartInfo>()
        for (tradeInfo  in tradeInfos){
            val chartInfo= ChartInfo()
            val tradeTime = tradeInfo.tradeTime!!.replace(".", "")
            chartInfo.xValue=tradeTime.substring(4).toFloat()
            chartInfo.yValue=tradeInfo.dailyProfitAmt!!.toFloat()
            list.add(chartInfo)
        }
        mView.updateLineChart(list)
    }
     fun getAccountDetail(accountReqBean: AccountReqBean) {
       accountPresenter.getAccountDetail(accountReqBean,{ accountDetailResp->
            val resp:AccountDetailResp= accountDetailResp?: AccountDetailResp()
           mView.updateAccountDeatil(resp)
            //更新趋势图
            var list: MutableList<TradeInfo>?=null
            if(accountDetailResp?.tradeInfos!=null && accountDetailResp.tradeInfos!!.isNotEmpty()){
                list=accountDetailResp?.tradeInfos?:ArrayList()
                updateLineChart(list)
            }
        })

    }
}
