/*
 * Shows a paged, pull-to-refresh list of write-off records, filtered by status, by customer name
 * or phone, and by a day or month range, and opens a detail screen when a row is tapped. Refresh
 * and load-more events call getWriteOff. It fills the shared reqParam and sends it through
 * WriteOffImpl, and updateListData merges the answer into writeOffData, feeds the adapter and ends
 * the refresh or load-more. Paging state (mPage, isLoadMore, mTotalSize) is shared across these
 * calls. initView must create writeOffImpl and attach the listeners before its final
 * updateDisplayView call starts the first refresh.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOff
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffStatus
import com.alberix.huilaidian.nagent.trans.impl.WriteOffImpl
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.nagent.ui.adapter.WriteOffAdapter
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.updateDisplayTimeView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import net.welvenia.android.uikit.search.UIKitSearchBar

class BusinessVerifyListActivity : BaseListActivity() {
    /**
     * Total record count from the last response; load-more compares the loaded row count against
     * it.
     */
    private var mTotalSize = 0
    /**
     * Set to true once a load-more request is sent and reset only by getFirstPage; while true,
     * updateListData does not end a refresh.
     */
    private var isLoadMore = false
    /**
     * Stays null until initView, so any request made earlier silently does nothing.
     */
    private var writeOffImpl: WriteOffInterface? = null
    private var adapter = WriteOffAdapter()
    private var reqParam = WriteOffListReqParam()  // 请求参数
    /**
     * Rows from every page loaded since the last page-1 request; the search bar and the adapter
     * are given this same list instance.
     */
    private var writeOffData = mutableListOf<WriteOff>()
    private var mPage = 1   // 使用到的Get页码

    /**
     * Resets paging so the answer replaces the list instead of appending to it.
     */
    private fun getFirstPage() {
        mPage = 1
        isLoadMore = false
        getWriteOff()
    }

    private fun getWriteOff() {
        val search_v = findViewById<UIKitSearchBar>(R.id.search_v)
        val key = search_v.query.toString()
        reqParam.currentPage = mPage
        // An empty query is sent as null, so the server applies no name or phone filter.
        reqParam.customerNameOrTel = if (key.isEmpty()) null else key
        setReqTime()  // 设置起止时间
        // A null answer is ignored here and leaves the list unchanged.
        writeOffImpl?.getWriteOffList(reqParam) {
            if(it != null){
                updateListData(it)
            }
        }
    }

    // A failed list request (an error answer or a network error) ends the running refresh or
    // load-more; a failed load-more gives its page back.
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
        when (swipe_container.state) {
            RefreshState.Loading -> {
                // Gives the page back, so the next load-more asks for the same page again: page 3
                // failing sets mPage back to 2, and the next isLoadMore() raises it to 3.
                mPage--
                swipe_container.finishLoadMore(0, false, false)
            }
            RefreshState.Refreshing -> swipe_container.finishRefresh(0, false, false)
            else -> {}
        }
    }

    private fun initSearch() {
        // Property references the search bar uses to match the text against records.
        val queryProperty =
            listOf(WriteOff::queryProperty1, WriteOff::queryProperty2)
        System.out.println("BusinessVerifyListActivityinitSearch >>> in ")
        val search_v = findViewById<UIKitSearchBar>(R.id.search_v)
        // A non-empty result replaces the adapter contents. An empty result starts a refresh, and
        // getWriteOff then sends the typed text to the server as customerNameOrTel.
        search_v.initSearchBar(writeOffData,queryProperty,callback = {
            System.out.println("BusinessVerifyListActivity.initSearch >>> callback ${it.size}")
            if (it.isNotEmpty()) {
                adapter.submitList(it)
            } else {
                val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
                swipe_container.autoRefresh()
            }
        })
    }

    /*
     * 功能：判断是否需要翻页加载
     **/
    private fun isLoadMore(): Boolean {
        // Has the side effect of advancing the page. With a total of 25 and 10 rows shown, mPage
        // goes from 1 to 2 and it returns true; with 25 rows shown, it returns false and mPage is
        // unchanged.
        if (adapter.itemCount < mTotalSize) {
            mPage++
            return true
        }
        return false
    }

    /**
     * Shows either the empty placeholder or the list container, never both.
     */
    private fun notifyEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            val ve = findViewById<LinearLayout>(R.id.lineEmpty)
            ve.visibility = View.VISIBLE
            val swipe_container: View = findViewById<SmartRefreshLayout>(R.id.swipe_container)
            swipe_container.visibility = View.GONE
        } else {
            val ve = findViewById<LinearLayout>(R.id.lineEmpty)
            ve.visibility = View.GONE
            val swipe_container: View = findViewById<SmartRefreshLayout>(R.id.swipe_container)
            swipe_container.visibility = View.VISIBLE
        }
    }

    private fun setReqTime() {
        // The month or day formatter is chosen by the base class's mIsMonthMode flag, so both ends
        // use the same granularity.
        val sdf = if (mIsMonthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
        reqParam.appointmentStartTime = sdf.format(mStartTime.time)
        // With no end picked, the end becomes the start, so a single day or month is queried.
        if(mEndTime == null) mEndTime = mStartTime
        reqParam.appointmentEndTime = mEndTime?.let {
            sdf.format(it.time)
        }
    }

    private fun updateListData(respParam: WriteOffListRspParam) {
        mTotalSize = respParam.total

        // 更新列表
        if (mPage == 1) {
            // Only page 1 clears the list; any later page is appended after the rows already held.
            writeOffData.clear()
        }
        respParam.writeOffList?.let { it ->
            for (e in it) {
                writeOffData.add(e)
            }
        }
        notifyEmptyView(writeOffData.size == 0)
        adapter.submitList(writeOffData)
        // Forces every row to redraw after the shared list was changed in place.
        adapter.notifyDataSetChanged()

        // 刷新控制
        if (!isLoadMore) {
            val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
            // Load-more requests do not end a refresh, because none is running for them.
            swipe_container.finishRefresh(500)
        }
        // The third finishLoadMore argument is noMoreData. With a total of 25 and 20 rows loaded
        // it is false and load-more stays enabled; at 25 rows it is true and paging stops.
        if (writeOffData.size < mTotalSize) {
            val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
            swipe_container.finishLoadMore(500, true, false) //第一个参数为延迟时间ms
        } else {
            val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
            swipe_container.finishLoadMore(500, true, true) //第一个参数为延迟时间ms
        }
    }

    override fun getLayoutId() = R.layout.activity_business_verify_list

    override fun getTitleId() = R.string.comm_business_verify

    override fun initView() {
        // Must come before any refresh, because every request goes through this field.
        writeOffImpl = WriteOffImpl(this)
        //设置 Adapter
        val lm = LinearLayoutManager(baseContext)
        lm.orientation = RecyclerView.VERTICAL
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView?.layoutManager = lm
        recyclerView?.adapter = adapter
        adapter.setOnItemClickListener(object : WriteOffAdapter.OnItemClickListener {
            override fun onItemClick(view: View, item: WriteOff?, position: Int) {
                // A missing code is sent as an empty string, and the detail request is still made.
                val writeOffCode = item?.coinsGetCode ?: ""
                gotoBusinessVerifyDetail(writeOffCode)
            }})
        val lineVerify = findViewById<LinearLayout>(R.id.lineVerify)
        lineVerify.onClick {
            // Opens the scanner with request code 6; onActivityResult reacts only to the result
            // code.
            ScanActivity.start(this, "扫码核销", "将条码/二维码放入框中"
                , 6)
        }

        // 日历选择
        val selectTime = findViewById<SelectTextView>(R.id.select_time)
        selectTime.onClick {
            showTimeInterval()
        }

        //  选择状态，点击展开搜索框
        val imgSearch = findViewById<ImageView>(R.id.imgSearch)
        val lineSelect = findViewById<LinearLayout>(R.id.lineSelect)
        imgSearch.onClick {
            lineSelect.visibility = View.GONE
        }

        // 软件盘搜索
        initSearch()
        // 取消
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        tvCancel.onClick {
            findViewById<UIKitSearchBar>(R.id.search_v).setQuery("", true)
            lineSelect.visibility = View.VISIBLE
            it.hideSoftKeyboard()
            findViewById<SmartRefreshLayout>(R.id.swipe_container).autoRefresh()
        }

        // 选择
        val auditListState = resources.getStringArray(R.array.arr_VerifyState)
        findViewById<SelectTextView>(R.id.selectVerifyState).let { topLeftView ->
            topLeftView.text = "未核销"
            // The default filter is "not yet written off", and selectState 1 matches index 1 of
            // the selection mapping below.
            reqParam.writeOffStatus = WriteOffStatus.UN_VERIFY.code
            selectState = 1
            addSelectClick(topLeftView, auditListState) { selectId ->
                reqParam.writeOffStatus = when (selectId) {
                    // Indexes follow the order of arr_VerifyState; any other index maps to
                    // UNKNOWN.
                    0 -> WriteOffStatus.ALL.code
                    1 -> WriteOffStatus.UN_VERIFY.code
                    2 -> WriteOffStatus.VERIFY_SUCCESS.code
                    3 -> WriteOffStatus.LOSE.code
                    else -> WriteOffStatus.UNKNOWN.code
                }
                val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
                swipe_container.autoRefresh()
            }
        }

        // 刷新，并初始刷新
        val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
        swipe_container.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                getFirstPage()
            }
        })
        swipe_container.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // isLoadMore() has already advanced mPage before getWriteOff reads it.
                if (isLoadMore()) {
                    isLoadMore = true
                    getWriteOff()
                } else {
                    val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
                    // With nothing left to load, the footer ends after one second in the
                    // no-more-data state.
                    swipe_container.finishLoadMore(1000, true, true) //第二个参数为是否成功
                }
            }
        })
        // Its autoRefresh fires the refresh listener set above, which loads page 1, so the
        // listeners must be attached first.
        updateDisplayView()
    }
    
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            // The returned result code 1104 reloads the list from page 1 for any request code.
            1104 -> {
                val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
                swipe_container.autoRefresh()
            }
        }
    }

    /**
     * Redraws the time label from the current range, then reloads from page 1 with the new dates.
     */
    override fun updateDisplayView() {
        val selectTime = findViewById<SelectTextView>(R.id.select_time)
        updateDisplayTimeView(selectTime, mStartTime, mEndTime, mIsMonthMode)
        val swipe_container = findViewById<SmartRefreshLayout>(R.id.swipe_container)
        swipe_container.autoRefresh()
    }

    private fun gotoBusinessVerifyDetail(curid: String) {
        // Fetches the full record by its code first; a null answer means no detail screen is
        // opened.
        writeOffImpl?.getWriteOffDetail(curid) {
            if(it != null){
                getDetail(it)
            }
        }
    }

    private fun getDetail(writeOffDetail: WriteOffDetail) {
        BusinessVerifyDetailActivity.start(this, writeOffDetail)
    }
}
