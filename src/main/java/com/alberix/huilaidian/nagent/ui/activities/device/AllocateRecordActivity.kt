/*
 * Displays a paged list of allocation records fetched through AllotRecordInterfaceImpl, filtered
 * by a start/end date range, a tab-selected direction and a type chosen from the
 * ALLOCATE_TYPE_IS_BACK config flag. Tab changes, date picks, pull-to-refresh and the initial
 * initView call all go through getFirstPage, which resets paging and calls getGoodList. Load-more
 * calls getGoodList with a raised mPage instead. getGoodList builds the shared reqParam from
 * startDate, endDate, curSelect and mPage, and its callback hands the response to updateListData.
 * updateListData rebuilds recordData and tells the refresh layout whether more pages remain.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.annotation.SuppressLint
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AllocateType
import com.alberix.huilaidian.nagent.trans.impl.AllotRecordInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecord
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AllotRecordRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.DevAllocateRecordAdapter
import com.alberix.huilaidian.nagent.ui.widget.dialog.AllocateDetailDialog
import com.alberix.huilaidian.nagent.ui.widget.dialog.MrchFilterDialog
import com.alberix.huilaidian.nagent.ui.widget.select.OnSelectListener
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

class AllocateRecordActivity : BaseActivity(), OnSelectListener, TabLayout.OnTabSelectedListener {
    /**
     * Null until initDateText runs; when null, getGoodList sends empty strings for both range
     * ends.
     */
    private var startDate: Date? = null
    /**
     * Stays null until the user picks an end date, so queries fall back to pickerTime as the range
     * end.
     */
    private var endDate: Date? = null
    /**
     * Decides which branch of updateSelectDate handles the picked date, so it must be set before
     * showTimePicker is called.
     */
    private var selectTimeType = 0

    companion object {
        const val SELECT_START_TIME = 1
        const val SELECT_END_TIME = 2
    }

    /**
     * Returns without dismissing the picker on an invalid pick, so the user can choose again. On a
     * valid pick it updates the label and the date and reloads page 1.
     */
    private val updateSelectDate =
        { dialog: TimePickerDialogFragment, c: Calendar ->
            var bool = true
            when (selectTimeType) {
                SELECT_START_TIME -> {
                    // Fills in today as the end date if none exists yet. This value is kept even
                    // when the start pick is rejected.
                    if (endDate == null)
                        endDate = Calendar.getInstance().time
                    endDate?.let {
                        if (DateUtil.daysBetween(c.time, endDate) < 0) {
                            bool = false
                            ToastUtils.toast("选择起始时间必须小于结束时间")
                        } else if (DateUtil.daysBetween(c.time, endDate) > 90) {
                            bool = false
                            ToastUtils.toast("选择时间差不能大于90天")
                        }
                    }
                    if (bool) {
                        val tv = findViewById<TextView>(R.id.tvStartTime)
                        tv.text = getTime(c.time)
                        startDate = c.time
                        dialog.dismiss()
                        getFirstPage()
                    }
                }
                SELECT_END_TIME -> {
                    // The non-null assertion relies on the end picker only opening once startDate
                    // is set, which initView checks.
                    startDate!!.compareTo(c.time).let {
                        if (it > 0) {
                            ToastUtils.toast("选择结束时间必须大于初始时间")
                        } else if (DateUtil.daysBetween(startDate, c.time) > 90) {
                            ToastUtils.toast("选择时间差不能大于90天")
                        } else {
                            val tv = findViewById<TextView>(R.id.tvEndTime)
                            tv.text = getTime(c.time)
                            endDate = c.time
                            dialog.dismiss()
                            getFirstPage()
                        }
                    }
                }
            }
            Log.i("pvTime", "onTimeSelect")
        }

    private val mAdapter = DevAllocateRecordAdapter()

    private val recordData = ArrayList<AllotRecord>()
    /**
     * Drives both allotMode and each record's isTurnIn flag; "1" is the only value that switches
     * them.
     */
    private var curSelect = "0"

    private val allotRecordInterface = AllotRecordInterfaceImpl(this)

    @SuppressLint("NotifyDataSetChanged")
    private fun changeSelect(select: String) {
        // Ignores a repeat of the current selection, so reselecting the same tab does not refetch.
        if (select == curSelect) return
        curSelect = select

        // Only the ALLOCATE_IN and ALLOCATE_OUT values reload; any other value just updates
        // curSelect.
        if (select == AllocateType.ALLOCATE_IN.type) {
            getFirstPage()
        } else if (select == AllocateType.ALLOCATE_OUT.type) {
            getFirstPage()
        }
    }

    /**
     * Captured once at creation and used as the default picker time and as the fallback range end.
     */
    private var pickerTime: Calendar = Calendar.getInstance()

    /**
     * Tells updateListData whether the response is an appended page, which skips the refresh
     * finish and the scroll to top.
     */
    private var isLoadMore = false

    private val reqParam = AllotRecordReqParam()
    private val allocateTime = ArrayList<String>()

    private var mPage = 1
    private var mTotalSize = 0
    /**
     * Clears the "no more data" state so a new filter can page again after the last filter ran out
     * of results.
     */
    private fun getFirstPage() {
        findViewById<SmartRefreshLayout>(R.id.swipe_container)
            .setNoMoreData(false)
        mPage = 1
        isLoadMore = false
        getGoodList()
    }

    private fun getGoodList() {
        allocateTime.clear()
        // Both entries depend on startDate, so a missing start sends an empty range even if
        // endDate is set.
        allocateTime.add(if (startDate != null) getTime(startDate ?: pickerTime.time) else "")
        allocateTime.add(if (startDate != null) getTime(endDate ?: pickerTime.time) else "")
        reqParam.currentPage = mPage.toString()
        reqParam.allotTime = allocateTime
        reqParam.allotType = if (AppConfig.getBooleanValue(
                "ALLOCATE_TYPE_IS_BACK",
                false
            )
        ) AllocateType.ALLOCATE_BACK.type else AllocateType.ALLOCATE.type
        // Inverts the tab value: curSelect "1" sends mode "0", and anything else sends "1".
        reqParam.allotMode = if (curSelect == "1") "0" else "1"
        allotRecordInterface.queryAllotRecord(reqParam) { it1 ->
            updateListData(it1.respDetail ?: AllotRecordRespParam(null, null))
        }
    }

    private fun initDateText() {
        // Only the start date is initialised, so the first query spans from today to the
        // pickerTime fallback, which is also today.
        startDate = Date(pickerTime.timeInMillis)
        with(findViewById<TextView>(R.id.tvStartTime)) {
            text = DateUtil.formaDateNotime(pickerTime.timeInMillis)
        }
        with(findViewById<TextView>(R.id.tvEndTime)) {
            text = DateUtil.formaDateNotime(pickerTime.timeInMillis)
        }
    }

    private fun initListView() {
        findViewById<TabLayout>(R.id.recordTabLayout)?.setOnTabSelectedListener(this)
        findViewById<RecyclerView>(R.id.rvAllocateRecord).apply {
            layoutManager = LinearLayoutManager(this@AllocateRecordActivity)
            adapter = mAdapter
        }
        mAdapter.setOnDetailClickListener {
            // Looks up the detail by the clicked record's categoryScene and batchNo. The dialog
            // opens only when the callback fires, with an empty equipment list if none is
            // returned.
            allotRecordInterface.queryRecordDetailList(
                AllotRecordDetailReqParam(
                    it.categoryScene,
                    it.batchNo
                )
            ) { re1 ->
                val dialog = AllocateDetailDialog()
                dialog.setData(it, re1.respDetail?.equipList ?: ArrayList())
                dialog.show(supportFragmentManager, "recordDetail")
            }
        }
    }

    fun getTime(date: Date): String {
        // Creates a new formatter on each call, using the default locale and time zone, so a date
        // formats as a day such as 2024-03-05.
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        Log.d("getTime()", "choice date millis: " + date.time)

        return sdf.format(date)
    }

    /**
     * Also moves mPage forward as a side effect. For example, 10 rows shown and a total of 25
     * makes page 2 the next request and returns true.
     */
    private fun isLoadMore(): Boolean {
        return if (mAdapter.itemCount < mTotalSize) {
            mPage++
            true
        } else false
    }

    private fun showTimePicker() {
        val pvTime = TimePickerDialogFragment()
        val startDate = Calendar.getInstance()
        startDate.set(Calendar.YEAR, 2019)
        // Calendar months count from zero, so 3 sets April; the day and time stay at the current
        // values.
        startDate.set(Calendar.MONTH, 3)
        pvTime.startTime = startDate
        val endDate = Calendar.getInstance()
        endDate.set(Calendar.YEAR, 3000)
        pvTime.endTime = endDate
        //设置默认时间
        pvTime.time = pickerTime
        pvTime.setTimePositiveClickListener(updateSelectDate)
        pvTime.show(supportFragmentManager, "picker")
    }

    private fun updateListData(resp: AllotRecordRespParam) {
        // A missing or non-numeric total becomes 0, which makes the later check report no more
        // data.
        mTotalSize = resp.pager?.totalSize?.toIntOrNull() ?: 0
        // Page 1 replaces the list, while later pages append to it.
        if (mPage == 1) recordData.clear()
        resp.records?.forEach {
            it.isTurnIn = curSelect == "1"
            recordData.add(it)
        }
        // The empty placeholder shows only when records is an empty list; a null records list
        // hides it.
        if (resp.records?.size == 0) findViewById<LinearLayout>(R.id.imDefaultAllocateRecord).visibility =
            View.VISIBLE
        else findViewById<LinearLayout>(R.id.imDefaultAllocateRecord).visibility = View.GONE
        mAdapter.submitList(recordData)
        mAdapter.notifyDataSetChanged()
        if (!isLoadMore) {
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishRefresh(500)
            findViewById<RecyclerView>(R.id.rvAllocateRecord).layoutManager?.scrollToPosition(0)
        }
        // The third argument marks whether all data is loaded. For example, 20 of 20 rows turns
        // load-more off, while 20 of 25 keeps it on.
        if (recordData.size < mTotalSize) findViewById<SmartRefreshLayout>(R.id.swipe_container)
            .finishLoadMore(500, true, false)
        else findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(
            500,
            true,
            true
        )
    }

    override fun initView() {
        if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false))
            findViewById<TextView>(R.id.tvDefaultRecord).text = "暂无回拨记录"
        initDateText()
        findViewById<TextView>(R.id.tvStartTime).onClick {
            selectTimeType = SELECT_START_TIME
            showTimePicker()
        }
        findViewById<TextView>(R.id.tvEndTime).onClick {
            if (startDate == null)
                ToastUtils.toast("请先选择初始时间")
            else {
                // The end-time branch of updateSelectDate runs only when this value equals
                // SELECT_END_TIME.
                selectTimeType = MrchFilterDialog.SELESCT_END_TIME
                showTimePicker()
            }
        }
        initListView()
        with(findViewById<SmartRefreshLayout>(R.id.swipe_container)) {
            setOnRefreshListener {
                getFirstPage()
            }
            setOnLoadMoreListener {
                // When no page is left, load-more finishes at once with no more data instead of
                // sending a request.
                if (isLoadMore()) {
                    isLoadMore = true
                    getGoodList()
                } else {
                    findViewById<SmartRefreshLayout>(R.id.swipe_container)
                        .finishLoadMore(1000, true, true)
                }
            }

        }
        getFirstPage()
    }

    override fun onSelect(i: Int) {
        // Tab 0 maps to ALLOCATE_OUT and tab 1 to ALLOCATE_IN; other positions do nothing.
        when (i) {
            0 -> {
                changeSelect(AllocateType.ALLOCATE_OUT.type)
            }
            1 -> {
                changeSelect(AllocateType.ALLOCATE_IN.type)
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_allocate_record

    override fun getTitleId() =
        if (AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)) R.string.allocate_record_back
        else R.string.allocate_record

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is treated as position 0.
        onSelect(tab?.position ?: 0)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }
}
