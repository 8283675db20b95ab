/*
 * Shows a paged list of stores from MrchRegInterfaceImpl.getMrchList, 20 per request, inside a
 * SmartRefreshLayout with pull-to-refresh and load-more, filtered by the search text. getFirstPage
 * resets paging, the load-more listener advances mPage through isLoadMore(), and updateListData
 * either replaces or appends rows using mPage. updateListData also records mTotalSize and settles
 * the refresh and load-more indicators. Tapping a row saves its store name and code, and the
 * confirm button returns them with RESULT_OK.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardAdapterBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.OpenCardSelectStoreListAdapter
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import kotlinx.android.synthetic.main.activity_open_card_sel_store.*

class OpenCardSelectStoreActivity : BaseActivity() {
    private val mAdapter: OpenCardSelectStoreListAdapter = OpenCardSelectStoreListAdapter()
    // One-based page number sent with each request. getFirstPage resets it to 1, and isLoadMore()
    // increments it.
    private var mPage = 1
    // False for requests started by getFirstPage and true for later pages; updateListData ends the
    // refresh animation only while it is false.
    private var isLoadMore = false
    // Total record count reported by the server. It is 0 when the reply has none, which stops any
    // further paging.
    private var mTotalSize = 0
    private val recordData: MutableList<OpenCardAdapterBean> = ArrayList()
    private var storeName = ""
    private var storeCode = ""
    override fun getLayoutId(): Int =
        R.layout.activity_open_card_sel_store

    override fun getTitleId(): Int =
        R.string.select_store

    override fun initView() {
        initSearch()
        initList()
        btnSelStore.onClick {
            // Replaces the activity's intent with an empty one, so the result carries only the two
            // store extras.
            setIntent(Intent());
            intent.putExtra("KEY_SEL_STORE", storeName)
            intent.putExtra("KEY_SEL_STORE_CODE", storeCode)
            setResult(RESULT_OK, intent)
            finish()
        }
    }

    private fun getFirstPage() {
        // Clears a previous no-more-data state so that load-more works again after a reset.
        selStoreContainer.setNoMoreData(false)
        mPage = 1
        isLoadMore = false
        getGoodList()
    }
    private fun getGoodList() {
        val presenter = MrchRegInterfaceImpl(this)
        val params = MrchListBean()
        params.page = mPage
        params.pageSize = 20
        params.isIncoming = "1"
        // The search text is read at request time, so later pages use whatever is in the box when
        // they are requested.
        params.storeName = selStoreSearch!!.query.toString()
        presenter.getMrchList(params) { param: MrchRegResp ->
            updateListData(param)
        }
    }

    private fun initList() {
        findViewById<View>(com.jyn.vcview.R.id.search_bar)!!.setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        selStoreContainer.setOnRefreshListener {
            getFirstPage()
        }
        selStoreContainer.setOnLoadMoreListener {
            // isLoadMore() also increments mPage. With 20 rows shown and a total of 45, page 2 is
            // requested.
            if (isLoadMore()) {
                isLoadMore = true
                getGoodList()
            } else {
                // No more records: the footer animation ends and is marked as having no more data.
                selStoreContainer.finishLoadMore(1000, true, true)
            }
        }
        getFirstPage()
        rvOPSelStore.layoutManager = LinearLayoutManager(this)
        rvOPSelStore.adapter = mAdapter
        rvOPSelStore.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.recycle_divider_gray))
            }
        )
        mAdapter.setOnStoreClickListener { storeName, storeCode ->
            this.storeName = storeName
            this.storeCode = storeCode
            btnSelStore.setBackgroundResource(R.drawable.bg_button_gradient)
            btnSelStore.isEnabled = true
        }
    }

    // Advances to the next page when more records are available
    private fun isLoadMore(): Boolean {
        // With 40 rows shown and a total of 45, this advances to page 3. At 45 of 45 it returns
        // false and mPage is unchanged.
        if (mAdapter.itemCount < mTotalSize) {
            mPage++
            return true
        }
        return false
    }


    private fun updateListData(rspParam: MrchRegResp) {
        mTotalSize = rspParam.totalSize?.toInt() ?: 0
        // Page 1 replaces the rows, and later pages append. For example, page 2 adds its 20 rows
        // to the first 20, giving 40.
        if (mPage == 1) {
            recordData.clear()
        }
        rspParam.mrchInfos?.let {
            for (mrch in it){
                val bean = OpenCardAdapterBean()
                bean.agentName = mrch.storeName
                bean.agentCode = mrch.mrchNo
                recordData.add(bean)
            }
        }
        if (recordData.size == 0) {
            imDefaultSelStore.visibility = View.VISIBLE
            tvDefaultRecord.text = "暂无门店信息"
        } else imDefaultSelStore.visibility = View.GONE
        mAdapter.submitList(recordData)
        mAdapter.notifyDataSetChanged()
        if (!isLoadMore) {
            selStoreContainer.finishRefresh(500)
        }
        // With 40 rows and a total of 45, load-more stays available. At 45 rows the footer is
        // marked as having no more data.
        if (recordData.size < mTotalSize) {
            selStoreContainer.finishLoadMore(500, true, false)
        } else {
            selStoreContainer.finishLoadMore(500, true, true)
        }
    }


    private fun initSearch() {
        selStoreSearch!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the box restarts paging from page 1 without a name filter.
                if (newText == "") {
                    findViewById<SmartRefreshLayout>(R.id.swipe_container)!!.setNoMoreData(false)
                    getFirstPage()
                }
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting a query restarts paging from page 1 with the new filter.
                getFirstPage()
                return false
            }
        })
    }

}
