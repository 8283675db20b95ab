/*
 * Shows the account's balance changes for one chosen month as a paged list, with that month's
 * point-in and point-out totals above it. initView wires the refresh layout, the month picker and
 * the list, then loads page one. Every load goes through getBalanceList, which sends a page
 * request and a totals request for the same first-to-last-day range. Page results flow into
 * updateListData, which appends to balanceData and ends the refresh or pull-up. mPage, isLoadMore
 * and mTotalSize are shared between these calls, and a month change or pull-down resets them
 * through getFirstPage.
 */
package com.alberix.huilaidian.nagent.ui.activities.withdraw

import android.annotation.SuppressLint
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.AccountWithdrawInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AccountCap
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapRequest
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapResponse
import com.alberix.huilaidian.nagent.trans.respbean.AccountCapSumRequest
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.BalanceListAdapter
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

class BalanceListActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_balance_list
    override fun getTitleId(): Int = R.string.balance_list

    private val accountWithdrawInterfaceImpl = AccountWithdrawInterfaceImpl(this)

    private val mAdapter = BalanceListAdapter()
    /**
     * Page number sent with the next list request; getFirstPage resets it to 1, and isLoadMore()
     * raises it before each further page.
     */
    private var mPage: Int = 1
    /**
     * Total row count from the last list response, or 0 when the response has none; it is compared
     * with the loaded rows to decide whether more pages exist.
     */
    private var mTotalSize = 0
    /**
     * True while the current load was started by pull-up; updateListData then skips ending the
     * refresh and scrolling to the top.
     */
    private var isLoadMore = false

    /**
     * Rows of every page loaded so far for the selected month; cleared when a page-1 response
     * arrives.
     */
    private var balanceData = mutableListOf<AccountCap>()

    /**
     * Calendar of the selected month; calcDay reads the month's last day from here.
     */
    private var pickerTime: Calendar = Calendar.getInstance()

    /**
     * Selected date in yyyyMMdd form; calcDay uses only its first six characters, the year and
     * month.
     */
    private var selectDate: String? = null
    /**
     * Earliest year and zero-based month the picker offers; month 0 is January.
     */
    private var year = 2022
    private var month = 0

    override fun initView() {
        // With this flag on, the earliest month becomes month 3, which Calendar counts as April,
        // of 2023.
        if (AppConfig.getBooleanValue("NAG_WITHDRAW", false)) {
            year = 2023
            month = 3
        }
        // Both start from today: selectDate in request form, the label in yyyy-MM form.
        selectDate = getTime(pickerTime.time, true)
        findViewById<SelectTextView>(R.id.stvBLDate).text = getTime(pickerTime.time)

        findViewById<UIKitToolbar>(R.id.toolBar).setTitle(R.string.balance_list)

        findViewById<RecyclerView>(R.id.rvBalanceList).run {
            layoutManager = LinearLayoutManager(this@BalanceListActivity)
            adapter = mAdapter
        }

        findViewById<SmartRefreshLayout>(R.id.swipe_container).apply {
            //下拉刷新
            setOnRefreshListener {
                getFirstPage()
            }

            setOnLoadMoreListener {
                //上拉加载更多
                if (isLoadMore()) {
                    // isLoadMore() has already raised mPage when it returns true, so this request
                    // fetches the following page.
                    isLoadMore = true
                    getBalanceList()
                } else {
                    // Nothing is left to load, so the pull-up ends and the list is marked as
                    // having no more data.
                    findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(1000, true, true)
                }
            }
        }

        findViewById<SelectTextView>(R.id.stvBLDate).onClick {
            showTimePicker()
        }

        getFirstPage()
    }

    /**
     * 从第一页重新加载列表
     */
    private fun getFirstPage() {
        // Clears a no-more-data state left by the previous month or last page, so pull-up works
        // again.
        findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
        //初始化页码数目为1
        mPage = 1
        isLoadMore = false
        getBalanceList()
    }


    /**
     * 判断是否需要加载更多
     */
    private fun isLoadMore(): Boolean {
        // Loaded rows are counted from the adapter; the page counter rises here as a side effect,
        // so this is called only right before a request.
        return if (mAdapter.itemCount < mTotalSize) {
            mPage++
            true
        } else {
            false
        }
    }

    /**
     * 取当前选择月份日历
     * @param isDay1 是否月第一天
     */
    private fun calcDay(isDay1: Boolean = false): String {
        // Day count of the picked month, e.g. 29 for February 2024.
        val lastDay = pickerTime.getActualMaximum(Calendar.DAY_OF_MONTH)
        // Joins the yyyyMM part of selectDate with 01 or the last day: selectDate 20240215 gives
        // 20240201 and 20240229.
        return selectDate?.substring(0, 6) + if (isDay1) "01" else lastDay
    }

    private fun getBalanceList() {
        val accountCapRequest = AccountCapRequest(
                accChangeBeginDate = calcDay(true),
                accChangeEndDate = calcDay(),
                currentPage = mPage.toString()
        )
        // Only this response reaches updateListData; a missing detail is treated as an empty
        // response, so page 1 shows the placeholder and the refresh still ends.
        accountWithdrawInterfaceImpl.getAccountCap(accountCapRequest, {
            updateListData(it.respDetail ?: AccountCapResponse())
        })

        /**
         * 获取点收点出
         */
        val accountCapSumRequest = AccountCapSumRequest(
                accChangeBeginDate = calcDay(true),
                accChangeEndDate = calcDay(),
        )
        // Runs beside the list request with the same date range and no page number, filling the
        // totals for the whole month.
        accountWithdrawInterfaceImpl.getAccountCapSum(accountCapSumRequest, {
            findViewById<TextView>(R.id.tvBLIncome).text = it.respDetail?.pointIn
            findViewById<TextView>(R.id.tvBLSpending).text = it.respDetail?.pointOut
        })
    }

    /*
    * 弹出时间选择器
    * */
    private fun showTimePicker() {
        //构建时间选择器
        val timePickerFragment = TimePickerDialogFragment()
        //选择器开始时间，取 year 年 month 月
        val startTime = Calendar.getInstance()
        startTime.set(Calendar.YEAR, year)
        startTime.set(Calendar.MONTH, month)
        timePickerFragment.setStartTime(startTime)
        //选择器结束时间，默认当前年月
        val endTime = Calendar.getInstance()
        // Sets year and month to their own current values, so the end limit is simply now.
        endTime[Calendar.YEAR] = endTime.get(Calendar.YEAR)
        endTime[Calendar.MONTH] = endTime.get(Calendar.MONTH)
        timePickerFragment.setEndTime(endTime)

        //选择器完成时执行该代码
        timePickerFragment.setTimePositiveClickListener(updateSelectDate)

        //设置选择器类型为年月
        timePickerFragment.setType(true, true, false)
        timePickerFragment.show(supportFragmentManager, "picker")
    }

    /**
     * Stores the picked month, updates the label and selectDate, closes the dialog, then reloads
     * from page one; pickerTime is set before getFirstPage because calcDay reads the month length
     * from it.
     */
    private val updateSelectDate: (TimePickerDialogFragment, Calendar) -> Unit = { dialogFragment: TimePickerDialogFragment, date: Calendar ->
        pickerTime = date //获取选择的时间
        findViewById<SelectTextView>(R.id.stvBLDate).text = getTime(date.time)
        selectDate = getTime(date.time, true)  // 选择时间年月日专用
        dialogFragment.dismiss()
        getFirstPage()
    }

    /**
     * 显示列表信息
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateListData(rspParam: AccountCapResponse) {
        mTotalSize = rspParam.totalSize ?: 0
        //如果是加载的第一页数据，用新数据替换集合
        if (mPage == 1) {
            // Page 1 replaces the rows; any later page is appended to those already shown.
            balanceData.clear()
        }
        //获取已经加载完成的数据集合，且更新到界面上
        rspParam.accountCapList?.forEach { balanceData.add(it) }

        // With no rows, the refresh layout is hidden and the placeholder is shown instead.
        if (balanceData.isEmpty()) {
            findViewById<SmartRefreshLayout>(R.id.swipe_container).visibility = View.GONE
            findViewById<LinearLayout>(R.id.imDefaultBalance).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.imDefaultBalance).visibility = View.GONE
            findViewById<SmartRefreshLayout>(R.id.swipe_container).visibility = View.VISIBLE
        }
        mAdapter.run {
            // The same balanceData object is passed on every call, and notifyDataSetChanged then
            // redraws all rows.
            submitList(balanceData)
            notifyDataSetChanged()
            // Each row tap opens BalanceDetailActivity with the row's id and date as extras.
            setToDetailListener { id: String?, date: String? ->
                val intent = Intent(this@BalanceListActivity, BalanceDetailActivity::class.java)
                intent.putExtra("BALANCE_DETAIL_ID", id)
                intent.putExtra("BALANCE_DETAIL_DATE", date)
                startActivity(intent)
            }
        }

        /*
        * 处理smartRefreshLayout信息
        * */
        //如果不是加载更多，滑动到头部
        if (!isLoadMore) {
            //结束刷新动作，并滑动到头部
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishRefresh(500).let {
                //定位到RecycleView头部
                findViewById<RecyclerView>(R.id.rvBalanceList).layoutManager?.scrollToPosition(0)
            }
        }
        //判断当前是否需要加载更多
        if (balanceData.size < mTotalSize) {
            // Loaded rows are still below the reported total, e.g. 20 of 25, so the pull-up ends
            // with more data allowed.
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(500, true, false)
        } else {
            // All rows are loaded, e.g. 25 of 25 or 0 of 0, so the pull-up ends and no more data
            // is marked.
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(500, true, true)
        }
    }


    @SuppressLint("SimpleDateFormat")
    fun getTime(date: Date, needDay: Boolean = false): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        // needDay gives the yyyyMMdd request form, e.g. 20240215; otherwise it gives yyyy-MM, e.g.
        // 2024-02, for the label.
        val format = if (needDay) SimpleDateFormat("yyyyMMdd") else SimpleDateFormat("yyyy-MM")
        return format.format(date)
    }
}
