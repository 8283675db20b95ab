/*
 * Shows a paged, searchable list of open-card records whose accept status is ACCEPT, with
 * pull-to-refresh and load-more. A refresh, a search submit or a cleared query goes through
 * getFirstPage, and a load-more goes through isLoadMore() and getList. Each response lands in
 * updateListData, which appends to or replaces recordData. The mPage, isLoadMore and mTotalSize
 * fields carry paging state between a request and its response.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.annotation.SuppressLint
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AcceptStatus
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardReqParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.OpenCardSuccessAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_open_card_success.*

class OpenCardSuccessActivity : BaseActivity() {
    // True while a load-more request is pending, so updateListData skips finishRefresh for that
    // response.
    private var isLoadMore = false
    // Total record count reported by the server on the last response, used to decide whether more
    // pages exist.
    private var mTotalSize: Int = 0
    private val mAdapter = OpenCardSuccessAdapter()
    private val openCardInterfaceImpl = OpenCardInterfaceImpl(this)
    private var mPage = 1
    private val recordData = mutableListOf<OpenCardRecord>()
    // Resets paging to page 1 and clears the layout's no-more-data state so load-more can fire
    // again after a new search or refresh.
    private fun getFirstPage() {
        swipe_container.setNoMoreData(false)
        mPage = 1
        isLoadMore = false
        getList()
    }

    private fun getList() {
        val reqParam =
            OpenCardReqParam(search_bar.query.toString(), mPage.toString(),
                acceptStatus = AcceptStatus.ACCEPT.code)
        // A missing respDetail becomes an empty response, so on page 1 the list is cleared and the
        // placeholder shown.
        openCardInterfaceImpl.openCardList(reqParam) {
            updateListData(it.respDetail ?: OpenCardListRespParam())
        }
    }

    // Advances mPage as a side effect when more items exist, so it must be called once per load.
    // With 20 items loaded and a total of 35, mPage goes from 1 to 2 and it returns true.
    private fun isLoadMore(): Boolean {
        if (mAdapter.itemCount < mTotalSize) {
            mPage += 1
            return true
        } else {
            return false
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateListData(rspParam: OpenCardListRespParam) {
        // A missing or non-numeric totalSize becomes 0.
        mTotalSize = rspParam.pager?.totalSize?.toIntOrNull() ?: 0
        if (mPage == 1) {
            recordData.clear()
        }
        rspParam.list?.forEach {
            recordData.add(it)
        }
        if (recordData.size == 0) {
            imDefaultOpenCardSuccess.visibility = View.VISIBLE
        } else {
            imDefaultOpenCardSuccess.visibility = View.GONE
        }
        mAdapter.submitList(recordData)
        mAdapter.notifyDataSetChanged()

        if (!isLoadMore) {
            swipe_container.finishRefresh(500)
        }
        // The third argument marks no more data. With 35 loaded of 35 it is true, and further
        // load-more is blocked until getFirstPage resets it.
        if (recordData.size < mTotalSize) {
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishLoadMore(500, true, true)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_open_card_success
    override fun initView() {
        search_bar.setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        initSearch()
        swipe_container.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                getFirstPage()
            }
        })
        swipe_container.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                if (isLoadMore()) {
                    isLoadMore = true
                    getList()
                } else {
                    // Nothing left to fetch, so the load-more animation ends and the layout is
                    // marked as having no more data.
                    swipe_container.finishLoadMore(1000, true, true)
                }
            }
        })
        getFirstPage()


        ryOpenCardSuccess.layoutManager = LinearLayoutManager(this)
        ryOpenCardSuccess.adapter = mAdapter
        mAdapter.setClickListener { _ ->
        }
    }

    private fun initSearch() {
        search_bar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                getFirstPage()
                return false
            }

            // Only an emptied query reloads. Other edits wait for a submit, and returning false
            // keeps SearchView's default handling.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText == "") {
                    swipe_container.setNoMoreData(false)
                    getFirstPage()
                }
                return false
            }
        })
    }

    override fun getTitleId(): Int = R.string.open_card_success
}
