/*
 * Shows an account's trade detail screen: three summary amounts, a trade trend line chart and a
 * trade list, with a date filter panel toggled from the title bar. On start it asks
 * AcoountSummaryPresenter for the summary and TransDetailPresenter for the detail of the last
 * seven days. Both presenters answer through this activity's view callbacks. The filter panel's
 * finish callback builds a new request from the chosen range and repeats the detail call, which
 * refreshes the list and the chart.
 */
package com.alberix.huilaidian.nagent.ui.activities.transdetail

import android.view.MotionEvent
import android.view.View
import com.github.mikephil.charting.charts.LineChart
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.TradeListAdapter
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo
import com.alberix.huilaidian.nagent.ui.fragment.AcoountSummaryPresenter
import com.alberix.huilaidian.nagent.ui.fragment.AnagentView
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.LineChartUtil
import kotlinx.android.synthetic.main.activity_trans_detail.*
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TransDetailActivity : BaseActivity(), DetailView, AnagentView, View.OnClickListener {
    private lateinit var  presenter: TransDetailPresenter
    private var accountPresenter:AcoountSummaryPresenter?=null
    private var filterView:FilterView?=null
    var adapter: TradeListAdapter? = null
    override fun getTitleId(): Int {
        return R.string.comm_trans_detail
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trans_detail
    }

    /**
     * The list starts empty and is filled later by updateAccountDeatil; the presenter must exist
     * before updateFilterOptions runs, since that reads its date options.
     */
    override fun initView() {
        LineChartUtil.setLineChartStyle( chart_line_trade_trend as LineChart)
        presenter=TransDetailPresenter(this)
        accountPresenter= AcoountSummaryPresenter(this)
        val infoList: MutableList<TradeInfo> = mutableListOf()
        adapter = TradeListAdapter(this, infoList)
        lv_trade!!.adapter = adapter
        accountPresenter?.getAccountSummary()
        presenter.getAccountDetail(getAccountReqBean(null, null))
        // Asking the parent not to intercept lets the list scroll inside a scrolling parent;
        // returning false leaves the event to the list's own handling.
        lv_trade!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                v.performClick()
                lv_trade!!.parent.requestDisallowInterceptTouchEvent(true)
                return false
            }
        })
        tv_title_right!!.text="筛选"
        tv_title_right!!.visibility=View.VISIBLE
        tv_title_right!!.setOnClickListener(this)
        //筛选栏
        updateFilterOptions()
    }
    /**
     * The filter panel is added hidden; onClick shows it. On finish the arrow is turned down and
     * the range from getAgentSelectTime is sent, using index 1 as start and index 0 as end.
     */
    private fun  updateFilterOptions(){
        val filterOptions=presenter.dateFilterOptions
        filterView=FilterView(this,filterOptions)
        filterView!!.addOnFilterFinshListener(object : FilterView.OnFilterFinshLsitener{
            override fun onFilterFinshLsitener(options: FilterOptions) {
                tv_title_right.isUp().invoke(false)
                val selectTime = presenter.getAgentSelectTime(options)
                val accountReqBean = getAccountReqBean(selectTime[1], selectTime[0])
                presenter.getAccountDetail(accountReqBean)
            }

        })
        filterView!!.visibility=View.GONE
        frame_layout.addView(filterView)



    }
    /**
     * If either bound is null, both are replaced: the end becomes today as yyyyMMdd and the start
     * seven calendar days earlier, so a single given bound is dropped.
     */
    private fun getAccountReqBean(startTime: String?, endTime: String?): AccountReqBean {
        var startTime = startTime
        var endTime = endTime
        val accountReqBean = AccountReqBean()
        accountReqBean.beginTime=startTime
        accountReqBean.endTime=endTime
        if (startTime == null || endTime == null) {
            //默认读取近7天的
            val simpleDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val calendar = Calendar.getInstance()
            endTime = simpleDateFormat.format(calendar.time)

            calendar.add(Calendar.DATE, -7)
            startTime = simpleDateFormat.format(calendar.time)

        }
        // These assignments override the ones made just after construction, so defaults win
        // whenever a bound was missing.
        accountReqBean.beginTime=(startTime)
        accountReqBean.endTime=(endTime)
        return accountReqBean
    }

    /**
     * Sorts in place, newest first, by plain string comparison of tradeTime; a null time counts as
     * empty and goes last. The presenter charts this same list object afterwards, so it receives
     * it already sorted.
     */
    override fun updateAccountDeatil(resp: AccountDetailResp) {
        if(resp.tradeInfos!=null)
            resp.tradeInfos?.let { it.sortWith(Comparator { o1, o2 -> (o2.tradeTime ?: "").compareTo(o1.tradeTime ?: "") }) }
        adapter?.upData(resp.tradeInfos)
    }
    /**
     * With no points, only the no-data label is shown; the chart keeps whatever it drew before.
     */
    override fun updateLineChart(chartInfos: MutableList<ChartInfo>) {
        if(chartInfos.size!=0){
            LineChartUtil.getLineData(mActivity,chart_line_trade_trend as LineChart,
                    chartInfos,true)
            tv_trade_no_data?.visibility=View.GONE
        }else{
            tv_trade_no_data?.visibility=View.VISIBLE
        }
    }
    override fun updateAccountSummary(summary: AccountSummay) {
        tv_trade_amt.text=summary.tradeAmt
        tv_trade_profit_amt.text=summary.profitAmt
        tv_total_profit_amt.text=summary.totalProfitAmt

    }

    /**
     * CanClickUtils throttles repeated taps. Each tap on the title's right text flips the panel's
     * visibility and the arrow together.
     */
    override fun onClick(v: View) {
        if(!CanClickUtils.isCanClick())
            return
        when(v.id){
            R.id.tv_title_right->{
                if(filterView?.visibility==View.GONE){
                    filterView?.visibility=View.VISIBLE
                    findViewById<SelectTextView>(R.id.tv_title_right).isUp().invoke(true)
                }
                else {
                    findViewById<SelectTextView>(R.id.tv_title_right).isUp().invoke(false)
                    filterView?.visibility=View.GONE

                }
            }
        }
    }
}
