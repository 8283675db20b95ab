/*
 * Lets the user search merchants by keyword and shows the results as a paged list. The intent
 * extra becomes mLocation, which picks already-submitted (1) or pending (0) merchants and shapes
 * the request, the list flags and item clicks. Each refresh, load-more or query change builds a
 * request from mPage, mLocation and the search text, then hands it to MrchFragmentPresenter. The
 * presenter calls back into the success and fail methods, which feed updateMrchList. mPage and
 * maxSize are shared across these paths: load-more raises the page before requesting and a failed
 * load lowers it again.
 */
package com.alberix.huilaidian.nagent.ui.activities.changecode

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.EditText

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.RefreshAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantFragmentView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MrchFragmentPresenter
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_search_merchant.*

/**搜索商户*/
class SearchMerchantActivity : BaseActivity(), MerchantFragmentView {
    private var mAdapter: RefreshAdapterNew? = null
    private var mrchList: MutableList<MrchantBean> = mutableListOf()
    private var mMrchStatus = mutableListOf<Int>()
    private var mPage = 1
    // Set when a load-more request is sent and cleared on pull-to-refresh; the method isLoadMore()
    // has the same name but is a separate member.
    private var isLoadMore = false//是否处于加载更多
    private var mLocation: Int = 0 //位置 1:已进件 0:待进件
    // Total merchant count from the last successful response, compared with the adapter's item
    // count to decide whether more pages exist.
    private var maxSize = 0
    var presenter: MrchFragmentPresenter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_search_merchant
    }

    companion object {
        /**
         * searchType is stored under the SEARCH_TYPE extra and read back as mLocation in initView.
         */
        fun start(activity: Context, searchType: Int = 0) {
            val intent = Intent(activity, SearchMerchantActivity::class.java)
            intent.putExtra("SEARCH_TYPE", searchType)
            activity.startActivity(intent)
        }

        const val SEARCH_TYPE = "SEARCH_TYPE"
    }

    var reqParam: MrchTransListReqParam? = MrchTransListReqParam()


    // One instance is reused and overwritten by every getMrchListReqBean call.
    var reqBean: MrchListBean = MrchListBean()


    /**
     * 获取商户列表请求参数
     * @return
     */
    private fun getMrchListReqBean(): MrchListBean {
        reqBean.page = mPage
        reqBean.mrchLocation = mLocation
        // Location 1 sends no status filter; location 0 limits results to a fixed status list.
        if (mLocation == 1) {
            reqBean.mrchStatus = null
        } else {
            reqBean.mrchStatus = arrayListOf(2, 3, 4, 5, 6, 7)
        }
        reqBean.pageSize = 10
        // The keyword is read when the request is built, so both refresh and load-more use
        // whatever text the search bar holds at that moment.
        val searchView = searchMerchantBar.query.toString()
        reqBean.keyWord = searchView
        return reqBean
    }


    override fun initView() {
        // Falls back to 0 (pending) when the extra is absent.
        mLocation = intent.getIntExtra(SEARCH_TYPE, 0)
        presenter = MrchFragmentPresenter(this)
        // Restyles the SearchView's inner views by their ids: the bar background, and 12sp query
        // text.
        findViewById<View>(R.id.search_bar).setBackgroundResource(R.drawable.uikit_search_area_bg_10)
        findViewById<EditText>(R.id.search_src_text).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        initSearch()
        initAdapter()

        // Only location 1 loads on open; location 0 waits for a submitted or cleared query.
        if(mLocation==1){
            presenter?.refreshDataNew(getMrchListReqBean())
        }
        swipe_container.setOnRefreshListener {
            // Page 1 makes updateMrchList replace the list instead of appending to it.
            mPage = 1
            isLoadMore = false
            presenter?.refreshDataNew(getMrchListReqBean())
        }

        swipe_container.setOnLoadMoreListener {
            // isLoadMore() also increments mPage, so the request built next asks for the following
            // page. For example, 10 items with maxSize 25 moves the page from 1 to 2. Otherwise
            // loading finishes after 1000ms with no-more-data set.
            if (isLoadMore()) {
                isLoadMore = true
                presenter?.loadMoreMrchsNew(getMrchListReqBean())
            } else {
                swipe_container.finishLoadMore(1000, true, true)
            }
        }
        tvSearchPageButton.onClick {
            finish()
        }
        imSearchPageBack.onClick {
            onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        // While a location-1 search is visible the flag is false; onStop sets it back to true for
        // either location.
        if (mLocation == 1) {
            AppConfig.setBooleanValue("NEED_CHECK_STATUS", false)
        }
    }

    override fun onStop() {
        AppConfig.setBooleanValue("NEED_CHECK_STATUS", true)
        super.onStop()
    }

    override fun updateNum(rsp: MrchRegResp) {

    }

    /**
     * 初始化商户列表适配器
     */
    private fun initAdapter() {
        mAdapter = RefreshAdapterNew(this, mrchList)
        val linearLayoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        rySearchMerchant?.layoutManager = linearLayoutManager
        rySearchMerchant.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : RefreshAdapterNew.OnItemClickListener {
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                // Proceeds only when CanClickUtils allows a click and the item has data.
                if (CanClickUtils.isCanClick() && data != null) {
                    if (mLocation == 1) { //1:已进件  0:待进件
                        data.homeScanToDevice = "true"
                    }
                    MerchantDetailActivity.start(this@SearchMerchantActivity, data, mLocation)
                }
            }
        })
    }


    /**
     * 是否加载更多
     */
    private fun isLoadMore(): Boolean {
        // Throws if the adapter has not been created yet; initAdapter runs in initView before any
        // listener can call this.
        return if ((mAdapter?.itemCount ?: throw NullPointerException()) < maxSize) {
            mPage++
            true
        } else false
    }

    /**
     * 商户列表刷新成功
     */
    override fun refreshSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
        swipe_container?.finishRefresh(500)
    }

    /**
     * 商户列表刷新失败
     */
    override fun refreshFail(code: String?, reason: String?) {
        swipe_container?.finishRefresh(500)
    }

    /**
     * 加载更多成功
     */
    override fun loadMoreSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
    }

    /**
     * 加载更多失败
     */
    override fun loadMoreFail(code: String?, reason: String?) {
        // Undoes the increment from isLoadMore() so the next attempt asks for the same page; mPage
        // never drops below 1.
        if (mPage > 1) {
            mPage--
        }
        swipe_container.finishLoadMore(500)
    }

       /**
     * 更新商户列表数据
     */
    override fun updateMrchList(beans: MutableList<MrchantBean>, totalSize: Int) {
        maxSize = totalSize
        // Pending-merchant results are flagged for audit-status display before they are shown.
        if (mLocation == 0) {
            for (bean in beans) {
                bean.showAuditStatus = "1"
            }
        }
        // The first page clears the old rows before adding; later pages are appended.
        if (mPage == 1) {
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(beans)
        } else {
            mAdapter?.addFooterItem(beans)
        }
        // The check uses only this batch's size: an empty batch shows the placeholder image and
        // hides the list.
        if (beans.size <= 0) {
            //无数据时显示空白页
            imDefaultSeaMerchant.visibility = View.VISIBLE
            swipe_container.visibility = View.GONE
        } else {
            swipe_container.visibility = View.VISIBLE
            imDefaultSeaMerchant.visibility = View.GONE
        }
        // With 20 of 25 items loaded, loading can continue; once 25 of 25 are loaded, no-more-data
        // is set.
        if ((mAdapter?.itemCount ?: 0) < maxSize) {
            swipe_container?.finishLoadMore(500, true, false)
        } else {
            swipe_container?.finishLoadMore(500, true, true)
        }

    }

        /**
     * 搜索
     */
    private fun initSearch() {
        searchMerchantBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                //提交搜索时刷新
                swipe_container.autoRefresh()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text resets the page and the no-more-data state, then reloads with
                // an empty keyword and hides the cancel button.
                if (newText == "") {
                    //清空输入框时刷新
                    this@SearchMerchantActivity.mPage = 1
                    swipe_container.setNoMoreData(false)
                    presenter?.refreshDataNew(getMrchListReqBean())
                    tvSearchPageButton.visibility = View.GONE
                }
                if (newText != "") {
                    tvSearchPageButton.visibility = View.VISIBLE
                }
                return false
            }
        })
    }

}
