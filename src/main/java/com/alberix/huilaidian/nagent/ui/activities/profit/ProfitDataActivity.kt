/*
 * Shows profit data on three views: a calendar whose days carry profit marks, a share amount for
 * one chosen date, and a profit trend line chart over a chosen time range. initView sets up the
 * calendar, chart, summary texts and the range picker. initData asks ProfitAnalyzeInterfaceImpl
 * for this month's daily profit to fill the calendar marks, loads today's share amount and draws
 * this month's chart. Picking a range in the bottom sheet stores its position in selectTimeType,
 * updates the label and calls refreshChartDate again. Tapping a calendar day reloads the share
 * amount for that day.
 */
package com.alberix.huilaidian.nagent.ui.activities.profit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.DashPathEffect
import android.view.MotionEvent
import android.view.View

import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IFillFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.utils.Utils
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.CalendarView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.SelectedTimeType
import com.alberix.huilaidian.nagent.trans.impl.ClassificationCountInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.ProfitAnalyzeInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeList
import com.alberix.huilaidian.nagent.trans.respbean.ProfitAnalyzeParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.calendar.CalendarMonthView
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.yuan2formatYuan
import com.alberix.huilaidian.nagent.util.yuan2wan
import com.alberix.huilaidian.nagent.util.StatusBarUtil

import androidx.core.content.ContextCompat

import java.text.SimpleDateFormat
import java.util.HashMap

import kotlinx.android.synthetic.main.activity_profit_detail.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

/**
 * 我的收益-数据详情
 */
class ProfitDataActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener,
    CalendarView.OnCalendarSelectListener, CalendarView.OnCalendarInterceptListener {
    /**
     * Range labels from arr_profit_time_type; a label's position in this array is the value the
     * picker passes on and the chart compares against SelectedTimeType codes.
     */
    private lateinit var mList: Array<String>
    /**
     * Current range code, also used as the preselected row when the sheet opens, so sheet
     * positions and timeCode values are used as the same numbers.
     */
    var selectTimeType = SelectedTimeType.TYPE_THIS_MONTH.timeCode
    /**
     * Assigned in calendarInit; callbacks reach it through safe calls.
     */
    private var mCalendarView: CalendarView? = null
    /**
     * Axis labels of the chart now shown, replaced on each chart response and read by the x axis
     * formatter closures.
     */
    var xLabel = arrayListOf<String>()
    override fun initData() {
        super.initData()
        val nDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val tYearTime = java.util.Calendar.getInstance()
        val mDate = nDateFormat.format(tYearTime.time)
        val cal = java.util.Calendar.getInstance()
        // Days in the current month, used below to give every day a default "+0.00" mark.
        val iDayNum = cal.getActualMaximum(java.util.Calendar.DATE)//每月最大天数
        cal.set(java.util.Calendar.DATE, 1)//设置日历中月份的第1天
        val bDate = nDateFormat.format(cal.time)
        cal.add(java.util.Calendar.MONTH, 1)
        // Day 0 of the next month rolls back to the last day of this month; in a 30-day month cal
        // goes from day 1 to next month's day 1, then to day 30.
        cal.set(java.util.Calendar.DATE, 0)
        val eDate = nDateFormat.format(cal.time)
        // 回到本月1号，供日历逐日填充默认标记
        cal.set(java.util.Calendar.DATE, 1)
        // Same request shape that refreshChartDate builds for this month: first to last day, mode
        // "0", classification "0".
        val p = ProfitAnalyzeParam()
        val index = HashMap<String, Calendar>()
        p.startTime = bDate
        p.endTime = eDate
        p.mode = "0"
        p.totalClassificationType = "0"
//        初始化收益走势日历
        ProfitAnalyzeInterfaceImpl(this)
            .profitAnalyze(p) {
                // A missing list becomes empty, so the calendar then shows only the default marks.
                val profitAnalyzeList = it.respDetail?.profitCountList ?: arrayListOf()
                for (i in 0 until iDayNum) {
                    index[nDateFormat.format(cal.time).replace("-", "")] =
                        getTestTime(nDateFormat.format(cal.time))
                    cal.add(java.util.Calendar.DAY_OF_WEEK, 1)
                }
                // Runs after the default loop, so a day with real profit overwrites its "+0.00"
                // mark under the same key; an entry with no profitTime is stored under key "0".
                for (s in profitAnalyzeList)
                    index[s.profitTime?.replace("-", "") ?: "0"] =
                        getSchemeCalendar(s)

                mCalendarView?.setSchemeDate(index)
            }
        // initCalendarBar slices a yyyyMMdd string, so the dashes are removed before today's share
        // amount is requested.
        initCalendarBar(mDate.replace("-", ""))
        refreshChartDate(SelectedTimeType.TYPE_THIS_MONTH.timeCode)
    }

    override fun initView() {
        toolBar?.setTitle("我的收益")
        StatusBarUtil.setStatusBarColor(this, 0)
        StatusBarUtil.statusBarDarkMode(window);
        calendarInit()
        lineChartInit()
        // Summary figures come from the "bundle" extra; without it the three texts are built from
        // null values.
        val pBundle = intent.getBundleExtra("bundle");
        tvYesProfit?.text = yuan2formatYuan(pBundle?.getString("yesProfit"))
        tvMonthProfit?.text = yuan2formatYuan(pBundle?.getString("mothProfit"))
        tvProfitPercent?.text = pBundle?.getString("dayCompared")
        mList = resources.getStringArray(R.array.arr_profit_time_type)
        // Label shown before any choice is made.
        tvChangeDate?.text = mList[1]
        // The callback stores the chosen position, shows its label and redraws the chart with the
        // default classification type 0.
        addSelectClick(tvChangeDate, mList) { which ->
            selectTimeType = which
            selectTimeType(which)
            refreshChartDate(which)
        }
    }

    /**
     * 初始化日历控件
     */
    private fun calendarInit() {
        mCalendarView = findViewById(R.id.calendarView)
        mCalendarView?.setOnCalendarSelectListener(this)
        mCalendarView?.setOnCalendarInterceptListener(this)
        // Day cells are drawn by CalendarMonthView.
        mCalendarView?.setMonthView(CalendarMonthView::class.java)
        // Title uses the calendar's current year and month.
        tvMonthOfYear?.text =
            "${mCalendarView?.curYear}" + "年" + "${mCalendarView?.curMonth}" + "月"
    }

    /**
     * 根据收益数据生成带收益标记的日历
     */
    private fun getSchemeCalendar( s: ProfitAnalyzeList): Calendar {
        // Reads fixed positions of a yyyy-MM-dd string: year at 0–4, month at 5–7, day at 8–10. A
        // null profitTime gives all zeros. The mark text is "+" plus the amount through yuan2wan,
        // with a null amount read as "0.00".
        val calendar = Calendar()
        calendar.year = s.profitTime?.substring(0,4)?.toInt() ?: 0
        calendar.month = s.profitTime?.substring(5,7)?.toInt() ?: 0
        calendar.day = s.profitTime?.substring(8,10)?.toInt() ?: 0
        calendar.scheme = "+${yuan2wan(s.profitAmt ?: "0.00")}"
        return calendar
    }

    /**
     * 生成收益为0的默认日历标记
     */
    private fun getTestTime(initDate:String): Calendar {
        // Same fixed-position parsing as getSchemeCalendar, but the mark is always "+0.00".
        val calendar = Calendar()
        calendar.year = initDate.substring(0,4).toInt()
        calendar.month = initDate.substring(5,7).toInt()
        calendar.day = initDate.substring(8,10).toInt()
        calendar.scheme = "+0.00"
        return calendar
    }

    /**
     * 日历选择
     */
    override fun onCalendarOutOfRange(calendar: Calendar?) {
    }

    @SuppressLint("SetTextI18n")
    override fun onCalendarSelect(calendar: Calendar?, isClick: Boolean) {
        // The day is passed as text and then sliced by initCalendarBar in yyyyMMdd form.
        initCalendarBar(calendar.toString())
    }

    /**
     * 获取收益分成额
     */
    private fun initCalendarBar(date: String) {
        // Rebuilds yyyy-MM-dd from yyyyMMdd by slicing at 4 and 6.
        ClassificationCountInterfaceImpl(this).classificationCount(date.substring(0,4) + "-" +
                date.substring(4,6) + "-" + date.substring(6,8)){
            if(it.respDetail?.classificationCountList.isNullOrEmpty()){
                tvShareProfit?.text = "0.00"
            }else{
                // Text is reset first, so a list with no type-1 entry still shows "0.00".
                tvShareProfit?.text = "0.00"
                // Each entry of type 1 sets the text, so when several match, the last one stays.
                it.respDetail?.classificationCountList?.forEach continuing@{
                    if(it.totalClassificationType?.toInt() != 1)
                        return@continuing
                    tvShareProfit?.text = it.classificationAmt
                }
            }
        }
    }

    /**
     * 拖动缩放接触事件
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, e: MotionEvent?): Boolean {
        // A touch that starts on the chart tells the parent not to intercept, so a drag reaches
        // the chart and doesn't scroll the page.
        if (v == chart) {
            when (e?.action) {
                MotionEvent.ACTION_DOWN -> {
                    v?.parent?.requestDisallowInterceptTouchEvent(true)
                }
            }
        }

        when (e?.action) {
            MotionEvent.ACTION_UP -> {
                // Interception is turned back on when any touched view is released.
                v?.parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false leaves the event to the view's own handling.
        return false
    }

    /**
     * 收益走势曲线初始化
     */
    private fun lineChartInit() {
        // Only dragging stays on; scaling, pinch and double-tap zoom are off, and only the left
        // axis with dashed grid lines is drawn.
        chart.setBackgroundColor(Color.WHITE)
        chart.setScaleEnabled(false);
        chart.description.isEnabled = true
        chart.setTouchEnabled(true)
        chart.setDrawGridBackground(false)
        chart.setDragEnabled(true)
        chart.setScaleEnabled(false)
        chart.setPinchZoom(false)
        chart.setDoubleTapToZoomEnabled(false)
        val xAxis = chart.xAxis;
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        xAxis.axisLineColor = Color.parseColor("#F4F4F4")
        xAxis.gridColor = Color.WHITE
        xAxis.setDrawLabels(true);
        val leftAxis = chart.axisLeft;
        leftAxis.axisLineColor = Color.WHITE;
        val rightAxis = chart.axisRight;
        rightAxis.isEnabled = false;
        leftAxis.enableGridDashedLine(10f, 10f, 0f)
        val l = chart.legend;
        l.isEnabled = false;
        val description = chart.description;
        description.isEnabled = false;
        chart.animateX(1500);
    }

    /**
     * 刷新曲线数据
     */
    private fun refreshChartDate(selectTimeType: Int, totalClassificationType: Int = 0) {
        val p = ProfitAnalyzeParam()
        val values = ArrayList<Entry>()
        val leftAxis = chart.axisLeft;
        val xAxis = chart.xAxis;
        val simple = SimpleDateFormat("yyyy-MM-dd")//设置时间格式
        val simple1 = SimpleDateFormat("MM-dd")//设置时间格式
        val simple2 = SimpleDateFormat("MM")//设置时间格式
        val calendar = java.util.Calendar.getInstance()
        // Number of days in the current month, not today's day.
        val currentDay = calendar.getActualMaximum(java.util.Calendar.DAY_OF_MONTH)//获得总天数
//        获取本月1号
        val d1 = simple.format(calendar.time)
        // First, middle and last date of this month: for 31 days the middle is day 16 ((31+1)/2),
        // for 30 days day 15.
        val date1 = d1.substring(0, d1.length - 2) + "01"
        val date2 = d1.substring(0, d1.length - 2) + ((currentDay + 1) / 2).toString()
        val date3 = d1.substring(0, d1.length - 2) + currentDay

        val dataList = ProfitAnalyzeInterfaceImpl(this)
        // Seven-day range: back 7 days, then forward 6, so it runs from seven days ago to
        // yesterday, seven dates in all.
        if (selectTimeType == SelectedTimeType.TYPE_SEVER_DAY.timeCode) {
            calendar.add(java.util.Calendar.DAY_OF_WEEK, -7)
            val beforeSeverDay = simple.format(calendar.timeInMillis)//七天前的日期
            calendar.add(java.util.Calendar.DAY_OF_WEEK, 6)//获得昨天的日期
            p.startTime = beforeSeverDay
            p.endTime = simple.format(calendar.timeInMillis)
            p.mode = "0"
            p.totalClassificationType = totalClassificationType.toString()
        } else if (selectTimeType == SelectedTimeType.TYPE_THREE_MONTH_AGO.timeCode) {
            calendar.add(java.util.Calendar.DAY_OF_WEEK, -1)//获得昨天的日期
            p.endTime = simple.format(calendar.timeInMillis)
            calendar.add(java.util.Calendar.DAY_OF_WEEK, 1)//获得当天的日期
            calendar.add(java.util.Calendar.MONTH, -2)//获得前2个月
            val endDate = simple.format(calendar.timeInMillis)
            val date = endDate.substring(0,endDate.length -2)
            p.startTime = "${date}01"
            p.mode = "1"
            p.totalClassificationType = totalClassificationType.toString()
        } else {
//        设置X轴label数量
            xAxis.setLabelCount(currentDay - 1, false)
            calendar.add(java.util.Calendar.DAY_OF_WEEK, -1)//获得昨天的日期
            val endCalender = java.util.Calendar.getInstance()
            // Same day-0 trick as in initData to reach the last day of the month.
            endCalender[java.util.Calendar.DATE] = 1
            endCalender.add(java.util.Calendar.MONTH, 1)
            endCalender[java.util.Calendar.DAY_OF_MONTH] = 0
            p.startTime = date1
            p.endTime = simple.format(endCalender.time)
            p.mode = "0"
            p.totalClassificationType = totalClassificationType.toString()
        }

//         获取收益走势数据
        dataList.profitAnalyze(p) {
            // Holds the largest profit amount, and starts at 0 so the axis top is never negative.
            var yLable = 0f
            val entryCount = it.respDetail?.profitCountList?.size ?: 0
            // An empty response hides the chart and shows the no-data view.
            if (entryCount == 0) {
                chart?.visibility = View.GONE
                llNoData.visibility = View.VISIBLE
            } else {
                chart?.visibility = View.VISIBLE
                llNoData.visibility = View.GONE
            }
            if (selectTimeType == SelectedTimeType.TYPE_SEVER_DAY.timeCode) {
                // One forced label per returned entry for the seven-day and three-month ranges.
                xAxis.setLabelCount(entryCount, true)
            } else if (selectTimeType == SelectedTimeType.TYPE_THREE_MONTH_AGO.timeCode) {
                xAxis.setLabelCount(entryCount, true)
            }

//            获取y轴坐标最大值
            it.respDetail?.profitCountList?.forEach {
                if (yLable < (it.profitAmt?.toFloat() ?: 0f))
                    yLable = (it.profitAmt?.toFloat() ?: 0f)
            }
//             设置Y轴坐标
            leftAxis.axisMaximum = yLable
            leftAxis.axisMinimum = 0f
            // Four steps from 0 to the maximum: a maximum of 200 gives gridlines every 50.
            leftAxis.granularity = yLable / 4f

//            将收益数据添加至列表
            if (selectTimeType == SelectedTimeType.TYPE_SEVER_DAY.timeCode ||
                selectTimeType == SelectedTimeType.TYPE_THREE_MONTH_AGO.timeCode
            ) {
                // Entry i goes at x = i in the order returned, whatever its date; a null amount
                // becomes -1.
                for (i in 0 until entryCount) {
                    values.add(
                        Entry(
                            i.toFloat(),
                            it.respDetail?.profitCountList?.get(i)
                                ?.profitAmt?.toFloat() ?: -1f, null
                        )
                    )
                }
            } else {
                for (i in 0 until entryCount) {
                    values.add(
                        Entry(
                            i.toFloat(),
                            it.respDetail?.profitCountList?.get(i)
                                ?.profitAmt?.toFloat() ?: -1f, null
                        )
                    )
                }
                // Pads with -1 points so the x axis covers the whole month: 10 entries in a 30-day
                // month add points at x 10 through 29.
                for (i in entryCount until currentDay) {
                    values.add(Entry(i.toFloat(), -1f, null))
                }
            }
            val d = LineDataSet(values, "")
            d.color = Color.parseColor("#FF4245F3")
            d.setCircleColor(Color.parseColor("#FF4245F3"))
            d.setDrawValues(false)
            d.lineWidth = 1f
            d.circleRadius = 3f
            d.setDrawCircleHole(false)
            d.formLineWidth = 1f
            d.formLineDashEffect = DashPathEffect(floatArrayOf(10f, 5f), 0f)
            d.formSize = 15f
            d.valueTextSize = 9f
            d.enableDashedHighlightLine(10f, 5f, 0f)
            d.setDrawFilled(true)
            // The fill reaches down to the left axis minimum, which is 0.
            d.fillFormatter = IFillFormatter { _, _ ->
                chart.axisLeft.axisMinimum
            }
            val xLabelList = arrayListOf<String>()
            // Seven-day labels are MM-dd (characters 5–10 of profitTime), three-month labels are
            // MM (5–7).
            if (selectTimeType == SelectedTimeType.TYPE_SEVER_DAY.timeCode) {
                for (i in 0 until entryCount) {
                    xLabelList.add(
                        it.respDetail?.profitCountList?.get(i)?.profitTime?.substring(
                            5,
                            10
                        ) ?: ""
                    )
                }
            } else if (selectTimeType == SelectedTimeType.TYPE_THREE_MONTH_AGO.timeCode) {
                for (i in 0 until entryCount) {
                    xLabelList.add(
                        it.respDetail?.profitCountList?.get(i)?.profitTime?.substring(
                            5,
                            7
                        ) ?: ""
                    )
                }
            }
            else {
                // This month gets only three labels, taken from date1, date2 and date3.
                xLabelList.add(date1.substring(5))
                xLabelList.add(date2.substring(5))
                xLabelList.add(date3.substring(5))
            }
            xLabel = xLabelList
            val formatList = arrayListOf<String>()
//            设置X轴的label，本月只展示首、中、尾3个
            if (selectTimeType == SelectedTimeType.TYPE_SEVER_DAY.timeCode ||
                selectTimeType == SelectedTimeType.TYPE_THREE_MONTH_AGO.timeCode
            ) {
                // Each call appends entryCount labels to formatList, so the list grows. Indexes
                // below entryCount still hit the first copy, and a value of -1 is read as index 0.
                xAxis.valueFormatter =
                    IAxisValueFormatter { value, axis ->
                        for (i in 0 until entryCount) {
                            formatList.add(xLabel[i])
                        }
                        formatList[if (value != -1f) value.toInt() else 0]
                    }
            } else {
                // Builds currentDay slots with labels only at 0, currentDay/2 and currentDay-1; in
                // a 30-day month slots 0, 15 and 29 get the three labels and the rest stay empty.
                xAxis.valueFormatter =
                    IAxisValueFormatter { value, axis ->
                        var labelIndex = 0
                        for (i in 0 until currentDay) {
                            if (i == 0 || i == currentDay / 2 || i == currentDay - 1)
                                formatList.add(xLabel[labelIndex++])
                            else
                                formatList.add("")
                        }
                        formatList[value.toInt()]
                    }
            }

            // Gradient fill drawable on API 18 and above, plain black fill below.
            if (Utils.getSDKInt() >= 18) {
                // fill drawable only supported on api level 18 and above
                val drawable = ContextCompat.getDrawable(this, R.drawable.fade_line_chart)
                d.fillDrawable = drawable
            } else {
                d.fillColor = Color.BLACK
            }
            // The single data set replaces any earlier chart data, and invalidate redraws it.
            val dataSets = ArrayList<ILineDataSet>()
            dataSets.add(d)
            val data = LineData(dataSets)
            chart.data = data;
            chart.invalidate();
        }

    }

    /**
     * 选择日期
     */
    private fun selectTimeType(which: Int){
        // Ignores a position with no label.
        if(which >= mList.size) return
        tvChangeDate.text = mList[which]
    }

    /**
     * 日期选择器
     */
    private fun addSelectClick(
        selectView: SelectTextView,
        array: Array<String>,
        onNext: (which: Int) -> Unit
    ) {
        selectView.onClick {
            // Sets the view's up state while the sheet is open; the dismiss listener turns it off
            // again.
            selectView.isUp()(true)
            ArrayListSheetDialogFragment<String>().apply {
                setData(array.toList())
                // Highlights the range now in use.
                setItemSelectedPosition(selectTimeType)
                setItemClickListener { dialog, which ->
                    onNext(which)
                    // Closes the sheet after the choice is passed on.
                    dialog.dismiss()
                }
                setOnDismissListener {
                    selectView.isUp()(false)
                }
            }.show(supportFragmentManager, "sheet")
        }
    }

    fun show(context: Context) {
        // Starts the screen without the "bundle" extra that initView reads.
        context.startActivity(Intent(context, ProfitDataActivity::class.java))
    }

    override fun getLayoutId() = R.layout.activity_profit_detail

    override fun onClick(v: View?) {

    }

    override fun onCalendarIntercept(calendar: Calendar): Boolean {
        // Days outside the current month are blocked from selection.
        return !calendar.isCurrentMonth
    }

    override fun onCalendarInterceptClick(calendar: Calendar?, isClick: Boolean) {
    }
}
