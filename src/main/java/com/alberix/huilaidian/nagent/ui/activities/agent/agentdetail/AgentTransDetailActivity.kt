/*
 * Activity showing one agent's trade totals, a trade list and a trend chart, driven by
 * AgentDetailPressenter. The agent arrives as JSON in the intent built by start. initView decodes
 * it, builds the list, the chart and the hidden filter view, then requests data. The presenter
 * calls back into getReqBean for the date range, and into updateView and updateLineChart with the
 * result. Choosing filter options stores a new range and requests again, while the title-bar
 * button toggles the filter view.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.TradeListAdapter
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.LineChartUtil

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_agent_trans_detail.*

class AgentTransDetailActivity:BaseActivity(),AgentDetailView, View.OnClickListener{

    //筛选页
    var filterView: FilterView? = null
    // Both stay null until the first request. getReqBean then fills them with a default range, and
    // the filter listener overwrites them.
    var startDateStr: String? = null
    var endDateStr:String?=null
    var agent: AgentInfo?=null
    var lineChartBind: LineChart?=null
    var tvTradeNodata:TextView?=null
    var adapter: TradeListAdapter?=null
    var tradeInfos:MutableList<TradeInfo> = ArrayList<TradeInfo>()
    var pressenter: AgentDetailPressenter?=null
    var agentReqBean:AgentReqBean=AgentReqBean()
    var format=SimpleDateFormat("yyyyMMdd")
    override fun getLayoutId(): Int {
        return R.layout.activity_agent_trans_detail
    }

    companion object {
        fun start(activity: BaseActivity,agent: AgentInfo){
            val intent=Intent(activity,AgentTransDetailActivity::class.java)
            intent.putExtra("agent",Gson().toJson(agent))
            activity.startActivity(intent)
        }
    }

    override fun getReqBean(): AgentReqBean {

        val agentReqBean1=agentReqBean
         // Only a call made before any range is set gets the default: end is today and start is
         // seven days earlier, both as yyyyMMdd strings.
         if (startDateStr==null || endDateStr==null){

             val today=Calendar.getInstance()
             endDateStr = format.format(today.time)
             today.add(Calendar.DATE,-7)
             startDateStr=format.format(today.time)
         }
        agentReqBean1?.beginTime=startDateStr
        agentReqBean1?.endTime=endDateStr
        return agentReqBean1
    }

    override fun initView() {
        // The agent code set below stays on agentReqBean for every later request; only the dates
        // change.
        agent= Gson().fromJson<AgentInfo>(intent.getStringExtra("agent"),AgentInfo::class.java)
        agentReqBean.agentCode= agent?.agentCode
        tvTradeNodata=findViewById(R.id.tv_trade_no_data)
        lineChartBind=findViewById(R.id.chart_line_trade_trend)
        LineChartUtil.setLineChartStyle(lineChartBind)
        adapter= TradeListAdapter(this,tradeInfos)
        findViewById<ListView>(R.id.lv_trade).setAdapter(adapter);

        // Stops the parent from taking touch events while the list is touched, so the list scrolls
        // on its own; returning false keeps normal list handling.
        findViewById<ListView>(R.id.lv_trade).setOnTouchListener(object :View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                findViewById<ListView>(R.id.lv_trade).getParent().requestDisallowInterceptTouchEvent(true);
                return false
            }

        })


        // Created before updateFilteOptons so its dateFilterOptions can be read, and before the
        // first request.
        pressenter=AgentDetailPressenter(this)

        findViewById<TextView>(R.id.tv_title_right).text="筛选"
        findViewById<TextView>(R.id.tv_title_right).visibility= View.VISIBLE
        findViewById<TextView>(R.id.tv_title_right).setOnClickListener(this)
        updateFilteOptons()

        pressenter?.getAgentTradeDetail()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_title_right->{
                // Shows the filter only if it exists and is hidden; any other state hides it and
                // turns the title arrow down.
                if (filterView != null && filterView?.getVisibility() == View.GONE) {
                    filterView?.setVisibility(View.VISIBLE)
                    tv_title_right.isUp(true)
                } else {
                    tv_title_right.isUp(false)//隐藏筛选
                    filterView?.setVisibility(View.GONE)
                }
            }
            else->{}
        }
    }

    var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
        override fun onFilterFinshLsitener(options: FilterOptions) {
            tv_title_right.isUp(false)//隐藏筛选
            val agentSelectTime = pressenter!!.getAgentSelectTime(options)
            // Index 1 of the result is taken as the start of the range and index 0 as the end.
            startDateStr = agentSelectTime[1]
            endDateStr=agentSelectTime[0]
            pressenter?.getAgentTradeDetail()//筛选
        }
    }
    override fun onStart() {
        super.onStart()
        setBarTitle(getString(R.string.comm_agent_detail,agent!!.agentName))
    }


    // Uses the presenter's dateFilterOptions when set, else default options; the view is added
    // hidden to frame_layout and reports choices through onFilterFinshListener.
    fun updateFilteOptons(){
        var options = pressenter?.dateFilterOptions
        if (options == null) {
            options = FilterOptions()
        }
        filterView = FilterView(this,options)
        filterView?.addOnFilterFinshListener(onFilterFinshListener);

        if (filterView != null) {
            filterView?.setVisibility(View.GONE)
        }
        frame_layout.addView(filterView)
    }

    override fun updateLineChart(chartInfos: List<ChartInfo>) {
        // An empty list leaves the previous chart drawn and only shows the no-data text; a
        // non-empty one redraws the chart and hides that text.
        if (chartInfos.size!=0){
            LineChartUtil.getLineData(mActivity,lineChartBind,chartInfos,true)
            tvTradeNodata?.visibility= View.GONE
        }else{
            tvTradeNodata?.visibility= View.VISIBLE
        }
    }

    override fun updateView(rsp: AgentRspBean) {
        tv_trade_amt.text=rsp.tradeAmt
        // A null total is shown as 0.00 before the currency suffix.
        itemTotalAmt.setText((rsp.totalAmt?:"0.00")+"元")
        adapter?.upData(rsp?.tradeInfos)
    }
}
