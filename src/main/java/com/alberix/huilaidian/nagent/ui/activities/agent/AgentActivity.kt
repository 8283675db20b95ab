/*
 * Runs the team screen: it shows the total amount, the direct agent count, up to three top agents
 * and a line chart of trade amounts, with a filter panel that picks the date range. initView
 * builds an AgentPressenter, adds a hidden FilterView to the frame layout and requests the first
 * fetch. The presenter reads the request from getReqBean and sends the results back through
 * updateView and updateLineChart. startDateStr and endDateStr are shared between the filter
 * listener and getReqBean, so a completed filter changes what the next fetch sends.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent

import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.github.mikephil.charting.charts.LineChart
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.agent.myagent.MyAgentActivity
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.LineChartUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar

import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.onClick

/**
 * 团队
 */

class AgentActivity : BaseActivity(), AgentView, View.OnClickListener {

    /**
     * A single request object is reused for every fetch, and getReqBean overwrites its begin and
     * end times on each call.
     */
    var agentReqBean: AgentReqBean = AgentReqBean()

    /**
     * Holds the direct agent count from the last response; while it is zero, tapping the agent
     * item shows a toast instead of opening MyAgentActivity.
     */
    var agentNum: Int = 0

    var tvTradeNodata: TextView? = null
    var lineChartBind: LineChart? = null
    var pressenter: AgentPressenter? = null
    var filterView: FilterView? = null

    /**
     * Holds the range bounds, which stay null until getReqBean fills a default or a filter
     * completes; once set, they are kept for later fetches.
     */
    var startDateStr: String? = null
    var endDateStr: String? = null

    /**
     * Called when FilterView reports the chosen options: it turns the title arrow back down,
     * stores the range taken from the presenter and refetches so the new dates are sent.
     */
    var onFilterFinshListener: FilterView.OnFilterFinshLsitener = object : FilterView.OnFilterFinshLsitener {
        override fun onFilterFinshLsitener(options: FilterOptions) {
            val tvTitleRight = findViewById<SelectTextView>(R.id.tv_title_right)
            tvTitleRight.isUp(false)

            val agentSelectTime = pressenter?.getAgentSelectTime(options) ?: mutableListOf()
            // The presenter's list puts the start at index 1 and the end at index 0.
            startDateStr = agentSelectTime[1]
            endDateStr = agentSelectTime[0]
            pressenter?.getTradeDetail()

        }

    }

    var format = SimpleDateFormat("yyyyMMdd")

    override fun getReqBean(): AgentReqBean {
        val bean = agentReqBean
        // The default window applies when either bound is missing: the end is today and the start
        // is seven calendar days earlier, both as eight-digit yyyyMMdd strings.
        if (startDateStr == null || endDateStr == null) {
            val calendar = Calendar.getInstance()
            endDateStr = format.format(calendar.time)
            calendar.add(Calendar.DAY_OF_MONTH, -7)
            startDateStr = format.format(calendar.time)
        }
        bean.beginTime = startDateStr
        bean.endTime = endDateStr
        return agentReqBean
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_agent
    }

    override fun getTitleId(): Int {
        return R.string.comm_team
    }

    override fun initView() {
        tvTradeNodata = findViewById(R.id.tv_trade_no_data)
        lineChartBind = findViewById(R.id.chart_line_trade_trend)
        LineChartUtil.setLineChartStyle(lineChartBind)

        // The presenter must exist before updateFilteOptons, because that method reads its date
        // filter options.
        pressenter = AgentPressenter(this)
        //筛选
        val tvTitleRight = findViewById<SelectTextView>(R.id.tv_title_right)
        tvTitleRight.text = "筛选"
        tvTitleRight.visibility = View.VISIBLE
        tvTitleRight.setOnClickListener(this)
        updateFilteOptons()


        // On the first fetch no dates are set yet, so getReqBean sends the last seven days.
        pressenter?.getTradeDetail()

        findViewById<UIKitFormItemText>(R.id.itemMyAgent).onClick {
            if (agentNum != 0) {
                startActivity(Intent(mActivity!!, MyAgentActivity::class.java))
            } else {
                ToastUtils.toast(R.string.comm_you_have_not_agent)
            }
        }

    }

    override fun onClick(v: View?) {
        // Repeated taps that CanClickUtils rejects are dropped before the panel is toggled.
        if (!CanClickUtils.isCanClick()) {
            return
        }
        val id = v?.id
        when (id) {
            R.id.tv_title_right -> {
                // Shows the panel and raises the arrow only when the panel exists and is GONE; in
                // any other state the panel is hidden and the arrow points down.
                if (filterView != null && filterView!!.visibility == View.GONE) {
                    filterView?.visibility = View.VISIBLE
                    findViewById<SelectTextView>(R.id.tv_title_right).isUp(true)
                } else {
                    findViewById<SelectTextView>(R.id.tv_title_right).isUp(false)
                    filterView?.visibility = View.GONE
                }
            }
            else -> {
            }
        }
    }

    fun updateFilteOptons() {
        // Falls back to empty FilterOptions when there is no presenter; the panel starts hidden
        // until the title button is tapped.
        val filterOptions = pressenter?.dateFilterOptions ?: FilterOptions()
        filterView = FilterView(this, filterOptions)
        filterView?.addOnFilterFinshListener(onFilterFinshListener)
        filterView?.visibility = View.GONE
        findViewById<FrameLayout>(R.id.frame_layout).addView(filterView)
    }

    override fun updateLineChart(chartInfos: MutableList<ChartInfo>) {
        // A non-empty list draws the chart and hides the no-data label, while an empty list shows
        // the label.
        if (chartInfos.size != 0) {
            LineChartUtil.getLineData(mActivity, lineChartBind, chartInfos, true)

            if (tvTradeNodata != null) {
                tvTradeNodata!!.visibility = View.GONE
            }
        } else {
            if (tvTradeNodata != null) {
                tvTradeNodata!!.visibility = View.VISIBLE
            }
        }
    }

    override fun updateView(rsp: AgentRspBean) {
        // A null count is stored as 0, which blocks navigation, and a null agent list is treated
        // as empty, which hides all three slots.
        agentNum = rsp.directAgentNum ?: 0
        findViewById<TextView>(R.id.tv_total_amt).setText(rsp.totalAmt)
        findViewById<TextView>(R.id.tv_direct_agent_num).text = (rsp.directAgentNum.toString())
        updateAgentDes(rsp.agentInfos ?: mutableListOf())
    }


    private fun updateAgentDes(agentInfos: MutableList<AgentInfo>) {
        var itemThree = findViewById<LinearLayout>(R.id.itemTopThree)
        var itemTwo = findViewById<LinearLayout>(R.id.itemTopTwo)
        var itemOne = findViewById<LinearLayout>(R.id.itemTopOne)
        // Sizes 1 and 2 hide the unused slots and show the used ones. Exactly three entries
        // makes all three visible. Sizes above three leave visibility as it
        // was.
        when (agentInfos.size) {
            0 -> {
                itemThree.visibility = View.GONE
                itemTwo.visibility = View.GONE
                itemOne.visibility = View.GONE
            }
            1 -> {
                itemThree.visibility = View.GONE
                itemTwo.visibility = View.GONE
                itemOne.visibility = View.VISIBLE
            }
            2 -> {
                itemThree.visibility = View.GONE
                itemTwo.visibility = View.VISIBLE
                itemOne.visibility = View.VISIBLE
            }
            3 -> {
                itemThree.visibility = View.VISIBLE
                itemTwo.visibility = View.VISIBLE
                itemOne.visibility = View.VISIBLE
            }
            else -> {
            }
        }
        // Each entry's des chooses its slot: 1, 2 and 3 go to the first, second and third rows,
        // and other values are skipped. A later entry with the same des overwrites an earlier one,
        // and the amount is shown with a 元 suffix.
        agentInfos.forEach {
            when (it.des) {
                3 -> {
                    findViewById<UIKitFormItemText>(R.id.itemTopThree).run {
                        setText("${it.tradeAmt}元")
                        setLabel(it.agentName)
                    }
                }
                2 -> {
                    findViewById<UIKitFormItemText>(R.id.itemTopTwo).run {
                        setText("${it.tradeAmt}元")
                        setLabel(it.agentName)
                    }
                }
                1 -> {
                    findViewById<UIKitFormItemText>(R.id.itemTopOne).run {
                        setText("${it.tradeAmt}元")
                        setLabel(it.agentName)
                    }
                }
                else -> {
                }
            }
        }


    }
}
