/*
 * Shows a paged, filterable list of exchange goods, fetched through ExchangeGoodInterface into a
 * pull-to-refresh layout. Each request is built from the shared reqParam, which the write-off
 * filter, the date range and the search text fill in before every call. A refresh resets to page
 * 1, while load-more first raises mPage in canLoadMore and then requests. Results go to
 * updateListData, which fills gooddata, the one list shared by the adapter and the local search
 * bar. Filter changes, a scan result and time updates all reload by calling autoRefresh, which
 * runs the refresh listener.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGood
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeState
import com.alberix.huilaidian.nagent.trans.impl.ExchangeGoodsImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.scan.ScanActivity
import com.alberix.huilaidian.nagent.ui.adapter.ExchangeGoodAdapter
import com.alberix.huilaidian.nagent.util.updateDisplayTimeView
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.activity_exchange_gift_list.*

class ExchangeGiftListActivity : BaseListActivity() {
    private val mAdapter = ExchangeGoodAdapter()
    // Set in initView; before that, every call through it is skipped by the safe call.
    private var exchangeGoodImpl: ExchangeGoodInterface? = null
    // Rows gathered across pages: cleared only when page 1 arrives, and also handed to the search
    // bar as the data it filters.
    private val gooddata = arrayListOf<ExchangeGood>()
    private val reqParam = ExchangeGoodsListReqParam()

    // Total row count from the last response; compared with the rows held to decide whether more
    // pages exist.
    private var mTotalSize : Int = 0
    // Page to request: raised before a load-more request and lowered again when that request
    // fails, so a retry asks for the same page.
    private var mPage = 1
    private var isLoadMore = false

    override fun getLayoutId(): Int {
        return R.layout.activity_exchange_gift_list
    }

    override fun getTitleId(): Int {
        return R.string.comm_exchange_gift;
    }

    private fun getFirstPage() {
        mPage = 1
        isLoadMore = false
        getGoodList()
    }

    private fun getGoodList() {
        val querystring = search_v.getQuery().toString()
        reqParam.currentPage = mPage
        // An empty query sends no exchange code, so the server list is not narrowed by code.
        reqParam.exchangeCode = if (querystring.isEmpty()) null else querystring
        setReqTime()
        // A null response counts as failure. Example: page 3 fails, mPage drops back to 2, and the
        // next load-more asks for page 3 again.
        exchangeGoodImpl?.getExchangeGoodsList(reqParam) {
            if (it == null) {
                if (isLoadMore) {
                    mPage--
                    swipe_container.finishLoadMore(0, false, false)
                } else {
                    swipe_container.finishRefresh(0, false, false)
                }
            }
            it?.let { rspParam ->
                updateListData(rspParam)
            }
        }
    }

    // A failed list request (an error answer or a network error) ends the running refresh or
    // load-more; a failed load-more gives its page back.
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        when (swipe_container.state) {
            RefreshState.Loading -> {
                mPage--
                swipe_container.finishLoadMore(0, false, false)
            }
            RefreshState.Refreshing -> swipe_container.finishRefresh(0, false, false)
            else -> {}
        }
    }

    private fun initSearch() {
        // The search bar matches gooddata locally on the exchangeCode property only.
        val queryProperty = ExchangeGood::exchangeCode
        val searchPropList = listOf(queryProperty)

        println("BusinessVerifyListActivityinitSearch >>> in ")
        search_v.initSearchBar(gooddata, searchPropList) {
            println("BusinessVerifyListActivity.initSearch >>> callback ${it.size}")
            // Local matches are shown directly; no match falls back to a server refresh, which
            // sends the query as the exchange code.
            if (it.isNotEmpty()) {
                mAdapter.submitList(it)
            } else {
                swipe_container.autoRefresh()
            }
        }
    }

    private fun canLoadMore() : Boolean {

        // Side effect: this raises mPage, so it must run once per load-more. Example: 20 rows
        // shown of 45 gives page 2 and true.
        return if (mAdapter.itemCount < mTotalSize) {
            mPage++
            true
        } else false
    }

    private fun notifyEmptyView(isEmpty: Boolean) {
        if (isEmpty) {
            lineEmpty.visibility = View.VISIBLE
            swipe_container.visibility = View.GONE
        } else {
            lineEmpty.visibility = View.GONE
            swipe_container.visibility = View.VISIBLE
        }
    }

    private fun setReqTime() {
        // Month mode and day mode format dates differently; a null end time leaves the end date
        // unset.
        val dateFormat = if (mIsMonthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
        reqParam.exchangeStartDate = dateFormat.format(mStartTime.time)
        reqParam.exchangeEndDate = mEndTime?.let { dateFormat.format(it.time) }
    }

    private fun updateListData(rspParam: ExChangeGoodListRspParam) {
        mTotalSize = rspParam.total
        // Page 1 replaces the rows; later pages append to them.
        if (mPage == 1) {
            gooddata.clear()
        }
        rspParam.exchangeGoodsInfoList?.let {
            it.forEach { goodInfo ->
                gooddata.add(goodInfo)
            }
        }
        notifyEmptyView(gooddata.size == 0)
        // The same list object is passed each time, so notifyDataSetChanged is what forces the
        // redraw.
        mAdapter.submitList(gooddata)
        mAdapter.notifyDataSetChanged()
        if (!isLoadMore) {
            swipe_container.finishRefresh(500)
        }

        // The last argument marks whether all data is loaded: 20 of 45 leaves load-more open, 45
        // of 45 closes it.
        if (gooddata.size < mTotalSize) {
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishLoadMore(500, true, true)
        }
    }


    override fun initView() {
        exchangeGoodImpl = ExchangeGoodsImpl(this)
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        //设置adapter的点击事件
        mAdapter.setOnItemClickListener(object : ExchangeGoodAdapter.OnItemClickListener {
            override fun onItemClick(v: View, data: ExchangeGood?, position: Int) {
                // A row without an exchangeId still requests a detail, using an empty id.
                gotoDetail(data?.exchangeId?: "")
            }
        })
        lineVerify.onClick {
            ScanActivity.start(this@ExchangeGiftListActivity, "扫码核销", "将条码/二维码放入框中", REQUEST_ACTION_SCAN_VEIFY)
        }

        select_time.onClick {
            showTimeInterval();
        }

        addSelectClick(select_tradeState, resources.getStringArray(R.array.arr_ExchangeState)) {
            // Index 0 maps to all, 1 to not verified, 2 to verified; any other index sends -1.
            reqParam.writeOffStatus = when(it) {
                1 -> {
                    ExchangeState.UN_VERIFY.code
                }
                2 -> {
                    ExchangeState.VERIFY_SUCCESS.code
                }
                0 -> {
                    ExchangeState.ALL.code
                }
                else -> {
                   -1
                }
            }

            swipe_container.autoRefresh()
        }
        initSearch()
        imgSearch.onClick {
            // The filter row is hidden while searching.
            lineSelect.visibility = View.GONE
        }
        tvCancel.onClick {
            // Clearing the query, restoring the filter row and refreshing brings back the full
            // list.
            search_v.setQuery("", false)
            lineSelect.visibility = View.VISIBLE
            hideSoftKeyboard(it)
            swipe_container.autoRefresh()
        }
        //刷新
        swipe_container.setOnRefreshListener(object :OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getFirstPage()
            }
        })
        //加载更多
        swipe_container.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                if (canLoadMore()) {
                    isLoadMore = true
                    getGoodList()
                } else {
                    // Nothing left to load: finish and mark no more data.
                    swipe_container.finishLoadMore(1000, true, true)
                }
            }
        })

        select_tradeState.text = "未核销"
        // The starting filter is not verified, which matches index 1 in the mapping above;
        // updateDisplayView then starts the first load.
        reqParam.writeOffStatus = ExchangeState.UN_VERIFY.code
        selectState = 1
        updateDisplayView()
    }

    // Request code passed to ScanActivity.
    private val REQUEST_ACTION_SCAN_VEIFY: Int = 7

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only resultCode is checked, not requestCode; this one result value triggers a reload.
        when (resultCode) {
            0x452 -> {
                swipe_container.autoRefresh()
            }
        }
    }

    override fun updateDisplayView() {
        // Updates the time label, then reloads from page 1 through the refresh listener.
        updateDisplayTimeView(select_time, mStartTime, mEndTime, mIsMonthMode)
        swipe_container.autoRefresh()
    }

    private fun getExchangeGoodDetail(detail: ExChangeGoodRspParam) {
        ExchangeGiftDetailActivity.start(this, detail)
    }

    private fun gotoDetail(coinsGetCode : String?) {
        // A null detail response opens nothing.
        exchangeGoodImpl?.getExchangeGoodsDetail(coinsGetCode ?: "") {
            it?.let { detail ->
                getExchangeGoodDetail(detail)
            }
        }
    }

}
