/*
 * Lets the user page through agents returned by a server query, filter them by search text, pick
 * one, and pass it on to AllocateNextActivity with the equipment list received in the intent.
 * Refreshes and cleared searches reset to page 1 through getFirstPage, while load-more advances
 * mPage and appends. Both paths call getGoodList, whose response lands in updateListData. The
 * paging fields and recordData are shared by these steps, and the adapter displays recordData. The
 * code and name set by an item click decide whether the confirm button is enabled.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.QueryAgentInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetail
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AgentDetailRespParam
import com.alberix.huilaidian.nagent.trans.respbean.Equip
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.ServiceListAdapter
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.search.UIKitSearchBar

class SelectServiceActivity : BaseActivity() {

    // 第一页刚下载下来的数据
    // 第二页在原基础上追加
    // 第三页在原基础上追加 .... 以此类推
    private var mTotalSize: Int = 0
    /**
     * True while a load-more request is pending, so updateListData skips finishing the refresh
     * animation. The method with the same name is separate and changes mPage.
     */
    private var isLoadMore = false
    private val mAdapter = ServiceListAdapter()
    /**
     * Rows accumulated across pages; cleared only when a page-1 response arrives.
     */
    private val recordData: MutableList<AgentDetail> = mutableListOf()
    private var serviceCode = ""
    private var serviceName = ""

    private var mPage = 1
    /**
     * Resets the paging state before fetching, so the coming response replaces the list instead of
     * appending to it.
     */
    private fun getFirstPage() {
        mPage = 1
        isLoadMore = false
        getGoodList()
    }

    private fun getGoodList() {
        // The search text is read when each request is made, so load-more pages use whatever the
        // bar holds at that moment.
        val search = findViewById<UIKitSearchBar>(R.id.serviceSearch).query.toString()
        QueryAgentInterfaceImpl(this).queryAgentPage(
            AgentDetailReqParam(
                currentPage = mPage,
                keyword = search
            )
        ) { rspParam ->
            updateListData(rspParam.respDetail ?: AgentDetailRespParam())
        }
    }

    override fun getTitleId(): Int = R.string.select_receive_service

    override fun getLayoutId(): Int = R.layout.activity_select_receive_service

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.rySelectService).apply {
            layoutManager = LinearLayoutManager(this@SelectServiceActivity)////垂直列表
            adapter = mAdapter
            addItemDecoration(DividerItemDecoration(
                this@SelectServiceActivity,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(
                    resources.getDrawable(R.drawable.recycle_divider_left12))
            })
        }
        // An empty code disables the confirm button and switches it to the transparent background.
        mAdapter.setOnItemClickListener { code, name ->
            serviceCode = code
            serviceName = name
            val button = findViewById<Button>(R.id.btnSelectService)
            if (serviceCode.isNotEmpty()){
                button.isEnabled = true
                button.setBackgroundResource(R.drawable.bg_button_gradient)
            }else {
                button.isEnabled = false
                button.setBackgroundResource(R.drawable.bg_button_gradient_transparent)
            }
        }
    }

    /**
     * When more rows exist, this increments mPage before returning true, so the caller's next
     * getGoodList fetches the following page. For example, with 20 items shown, a total of 45 and
     * mPage 2, mPage becomes 3.
     */
    private fun isLoadMore(): Boolean {
        return if (mAdapter.itemCount < mTotalSize) {
            mPage++
            true
        } else false
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateListData(rspParam: AgentDetailRespParam) {
        mTotalSize = rspParam.pager?.totalSize?.toIntOrNull() ?: 0
        if (mPage == 1) {
            recordData.clear()
        }
        rspParam.agents?.forEach {
            recordData.add(it)
        }
        // The placeholder follows only the latest page, not the accumulated list, so an empty
        // later page also shows it.
        if (rspParam.agents?.size == 0) {
            findViewById<LinearLayout>(R.id.imDefaultService).visibility = View.VISIBLE
        }
        else {
            findViewById<LinearLayout>(R.id.imDefaultService).visibility = View.GONE
        }
        // The same mutable list instance is passed on every response, and the following call
        // redraws all rows.
        mAdapter.submitList(recordData)
        mAdapter.notifyDataSetChanged()
        if (!isLoadMore) findViewById<SmartRefreshLayout>(R.id.swipe_container).finishRefresh(500)
        // The third argument marks that no more data is left once the accumulated rows reach the
        // total. For example, 45 of 45 stops further load-more.
        if (recordData.size < mTotalSize) {
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(500, true, false)
        } else {
            findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(500, true, true)
        }
    }

    override fun initView() {
        // search
        val searchLayout = findViewById<View>(com.jyn.vcview.R.id.search_bar)
        searchLayout.setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        // Equipment list JSON and a scene string from the caller; both are forwarded to the next
        // screen.
        val strJson = intent.getStringExtra("JSON_SELECTED_LIST")
        val strScene = intent.getStringExtra("CATEGORY_SCENE")
        val listType = object : TypeToken<MutableList<Equip>>() {}.type
        val selectedList: MutableList<Equip> = Gson().fromJson(strJson, listType)
        initSearch()
        initAdapter()
        findViewById<SmartRefreshLayout>(R.id.swipe_container).setOnRefreshListener { getFirstPage() }
        findViewById<SmartRefreshLayout>(R.id.swipe_container).setOnLoadMoreListener {
            if (isLoadMore()) {
                isLoadMore = true
                getGoodList()
            } else {
                // With nothing left to load, the load-more animation ends and no-more-data is set.
                findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(1000, true, true)
            }
        }
        getFirstPage()

        findViewById<Button>(R.id.btnSelectService).onClick {
            if (serviceCode.isEmpty()){
                ToastUtils.toast("还未选择代理商，请先选择")
            }
            else {
                // The equipment list is serialised again with the same list type, and it is sent
                // with the chosen agent code, name and scene.
                val intent = Intent(this, AllocateNextActivity::class.java).apply {
                    putExtra(
                        "JSON_SELECTED_LIST",
                        Gson().toJson(selectedList, listType)
                    )
                    putExtra("ALLOCATE_SERVICE_CODE", serviceCode)
                    putExtra("ALLOCATE_SERVICE_NAME", serviceName)
                    putExtra("CATEGORY_SCENE", strScene)

                }
                startActivity(intent)
            }

        }

    }

    private fun initSearch() {
        findViewById<UIKitSearchBar>(R.id.serviceSearch).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Starts the refresh layout's auto refresh, which reaches getFirstPage through the
                // refresh listener set in initView.
                findViewById<SmartRefreshLayout>(R.id.swipe_container).autoRefresh()   //自动刷新
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text resets the no-more-data state and reloads page 1 directly,
                // without the refresh animation.
                if (newText == "") {
                    findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
                    getFirstPage()
                }
                return false
            }
        })
    }
}
