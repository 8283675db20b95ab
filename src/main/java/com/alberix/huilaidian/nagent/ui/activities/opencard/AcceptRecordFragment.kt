/*
 * Paged list of open-card records with pull-to-refresh, load-more and a name search. Every load
 * goes through getList, which sends the search text and the current page; getFirstPage first
 * resets the page to 1 and clears the no-more-data flag. updateListData then replaces or appends
 * rows, shows the empty image when nothing is loaded, and stops the refresh and load-more
 * animations. mPage, mTotalSize and recordData are the paging state these calls share.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.OpenCardStatus
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardReqParam
import com.alberix.huilaidian.nagent.ui.adapter.AcceptRecordListAdapter
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.search.UIKitSearchBar

/**
 * 开卡进件-受理记录：按受理状态列出下发的开卡登记，点击进入受理详情
 */
class AcceptRecordFragment : BaseFragment() {

    private val mAdapter = AcceptRecordListAdapter()
    /**
     * The fragment's own list of every loaded row; the adapter only ever receives copies of it.
     */
    private val recordData = ArrayList<OpenCardRecord>()
    private val openCardInterfaceImpl = OpenCardInterfaceImpl(this)
    /**
     * Total row count reported by the server; load-more stops once recordData reaches it.
     */
    private var mTotalSize = 0
    private var mPage = 1

    override fun initLayout(): Int = R.layout.fragment_accept_record

    override fun initData() {
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container)
        refresh.setOnRefreshListener { getFirstPage() }
        refresh.setOnLoadMoreListener {
            // Example: with 20 rows loaded and a total of 45, page 2 is requested. With all 45
            // loaded, the footer closes with no more data.
            if (recordData.size < mTotalSize) {
                mPage += 1
                getList()
            } else {
                refresh.finishLoadMore(500, true, true)
            }
        }
        requireView().findViewById<UIKitSearchBar>(R.id.acceptRecSearch)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    getFirstPage()
                    return false
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    // Clearing the search box reloads page 1 with an empty name; other text
                    // changes wait until the query is submitted.
                    if (newText == "") getFirstPage()
                    return false
                }
            })
        mAdapter.setClickListener { record ->
            val intent = Intent(context, AcceptRecordDetailActivity::class.java)
            intent.putExtra("OPEN_CARD_ID", record.id)
            intent.putExtra("OPEN_CARD_STATUS", record.acceptStatus)
            startActivityForResult(intent, 11)
        }
        requireView().findViewById<RecyclerView>(R.id.rvAcceptRecord).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = mAdapter
        }
        getFirstPage()
    }

    /** 受理详情里重新提交后返回 RESULT_OK，列表重新加载 */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code is not checked, so any child returning RESULT_OK reloads page 1.
        if (resultCode == Activity.RESULT_OK) getFirstPage()
    }

    private fun getFirstPage() {
        // Removes the end-of-list state left by an earlier load before page 1 is fetched again.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
        mPage = 1
        getList()
    }

    private fun getList() {
        val name = requireView().findViewById<UIKitSearchBar>(R.id.acceptRecSearch).query.toString()
        // Every load asks for all acceptance statuses; only the name and the page vary between
        // requests.
        val req = OpenCardReqParam(name, mPage.toString(), acceptStatus = OpenCardStatus.TYPE_ALL.code)
        openCardInterfaceImpl.openCardList(req) {
            // A missing respDetail is treated as an empty page, so on page 1 the list is cleared
            // and the empty image shows.
            updateListData(it.respDetail ?: OpenCardListRespParam())
        }
    }

    private fun updateListData(rspParam: OpenCardListRespParam) {
        // A missing or non-numeric total becomes 0, which marks the list complete at once.
        mTotalSize = rspParam.pager?.totalSize?.toIntOrNull() ?: 0
        if (mPage == 1) recordData.clear()
        rspParam.list?.let { recordData.addAll(it) }
        requireView().findViewById<View>(R.id.imDefaultAcceptRecord).visibility =
            if (recordData.isEmpty()) View.VISIBLE else View.GONE
        mAdapter.submitList(ArrayList(recordData))
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container)
        if (mPage == 1) refresh.finishRefresh(500)
        // The third argument flags that there is no more data. For example, 45 of 45 loaded shows
        // the end, while 20 of 45 keeps load-more enabled.
        refresh.finishLoadMore(500, true, recordData.size >= mTotalSize)
    }
}
