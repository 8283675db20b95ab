/*
 * Shows a searchable, paged list of shops with pull-to-refresh and load-more. A refresh sets
 * curPage to 1 and calls getShopList, which requests the shop total for the title and the current
 * page of shops. The page callback, updateListView, either replaces or extends the adapter's rows
 * and closes the swipe_container indicators. Load-more moves to the next page only while the
 * adapter holds fewer rows than maxSize, and onFail steps the page back after a failed load-more.
 * Tapping a row opens StoreActivity, or fetches the merchant record and opens
 * MerchantDetailActivity.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MainStoreTypeEnum
import com.alberix.huilaidian.nagent.trans.ShopListBean
import com.alberix.huilaidian.nagent.trans.ShopListRspParam
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.ShopListImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.interfaces.ShopListInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.StoreActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.RefreshMerchantAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.StatusBarUtil
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.fragment_merchant_list.*

/**
 * 功能: 商户列表页面 =>
 */
class MerchantListFragment : BaseFragment() {


    var mAdapter: RefreshMerchantAdapter? = null
    var mrchList = mutableListOf<ShopListBean>()

    // Total row count from the last response's pager. It is compared with the adapter's item count
    // to decide whether another page exists.
    var maxSize = 0

    private var curPage = 1

    // True only while a load-more request is pending, so onFail knows whether to undo the curPage
    // increment.
    private var loadingMore = false

    // 获取商户列表
    private var shopListInterface : ShopListInterface? = null

    // Both requests use the same search text. The title and the list update through separate
    // callbacks.
    private fun getShopList(){
        val queryStr = searchMerchantBar.query.toString()


        shopListInterface?.getShopTotal(queryStr) { totals ->
            toolBar.text = "我的商户($totals)"
        }

        shopListInterface?.getShopList(queryStr, curPage) {resp ->
            updateListView(resp)
        }
    }

    /**
     * 设置搜索框的触发事件
     */
    private fun initSearch() {
        // The search bar view is looked up through the host activity rather than through this
        // fragment's layout.
        requireActivity().findViewById<View>(com.jyn.vcview.R.id.search_bar).setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        // 商户搜索框
        searchMerchantBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // 如果传过来的 搜索框内容是空 如果正在搜索的View可见，那就去掉。
                //当输入框为空的时候 重新刷新数据
                if (newText == ""){
                    curPage = 1
                    getShopList()

                    swipe_container.setNoMoreData(false)
                    tvSearchPageButton.visibility = View.GONE
                }

                if (newText != ""){
                    tvSearchPageButton.visibility = View.VISIBLE
                }

                // Returning false leaves the event to SearchView's default handling.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {

                // autoRefresh runs the refresh listener, which resets curPage to 1 and reloads
                // using the submitted query.
                swipe_container.autoRefresh()

                return false
            }
        })
    }


    /**
     * 刷新数据
     */

    private fun updateListView(shopListRspParam: ShopListRspParam?){
        // A null response or pager yields maxSize 0 and an empty page.
        val totals = shopListRspParam?.pager?.totalSize?:"0"
        val shopList = shopListRspParam?.shopList?: mutableListOf<ShopListBean>()
        loadingMore = false
        maxSize = totals.toInt()

        // Page 1 clears the adapter's data before adding rows, so a refresh or new search replaces
        // the list. Later pages append.
        if (curPage == 1){
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(shopList)
        }else{
            mAdapter?.addFooterItem(shopList)
        }


        // The empty-result view follows only the size of the page just returned.
        if (shopList.size > 0){
            line_search_result?.visibility = View.GONE
        }else{
            line_search_result?.visibility = View.VISIBLE
        }

        if (curPage == 1){
            swipe_container?.finishRefresh(500)
        }
        // Example: with maxSize 45 and 20 rows loaded, 20 < 45, so load-more stays open. At 45
        // rows the no-more-data state is set.
        if ((mAdapter?.itemCount ?: 0) < maxSize) {
            swipe_container?.finishLoadMore(500, true, false)
        } else {
            swipe_container?.finishLoadMore(500, true, true)
        }
    }


    // 进入商商户详情页面
    public var mrchRegInterface : MrchRegInterface?=null
    // The shop is queried as a main store, page 1. The first returned merchant is used, or an
    // empty MrchantBean if none came back. The detail screen gets 1 when income succeeded and 0
    // otherwise.
    fun gotoDetail(shopCode: String?){
        val reqBean = MrchListBean().apply {
            this.shopCode = shopCode
            this.mainStore = MainStoreTypeEnum.MAIN_STORE.mainStore
            this.sameResource = MainStoreTypeEnum.MAIN_STORE.sameResource
            this.page = 1
        }
        showProgress("")
        mrchRegInterface?.getMrchList(reqBean){ resp ->
            hideProgress()
            val mrchBean = resp.mrchInfos?.firstOrNull() ?: MrchantBean()

           if (mrchBean.isInComeSuccessful()) {
                MerchantDetailActivity.start(requireActivity(), mrchBean, 1)
            } else {
                MerchantDetailActivity.start(requireActivity(), mrchBean, 0)
            }
        }

    }

    override fun initData() {



        // The interfaces and the adapter stay null until this runs. Calls made through ?. before
        // then do nothing.
        shopListInterface = ShopListImpl(this)
        mrchRegInterface = MrchRegInterfaceImpl(this)
        // 将数据添加至RecyclerView中
        mAdapter = RefreshMerchantAdapter(requireContext(), mrchList)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        rLv_merchant?.layoutManager = layoutManager
        rLv_merchant?.adapter = mAdapter


        // 下拉刷新和加载更多
        swipe_container?.setOnRefreshListener{
            curPage = 1
            loadingMore = false
            getShopList()
        }

        // isLoadMore increments curPage as a side effect. When no more rows exist, load-more
        // closes with no-more-data after 1000 ms.
        swipe_container?.setOnLoadMoreListener {
            if (isLoadMore()){
                loadingMore = true
                getShopList()
            }else{
                swipe_container?.finishLoadMore(1000, true, true)
            }
        }


        mAdapter?.setOnItemClickListener(object : RefreshMerchantAdapter.OnItemClickListener{
            override fun onItemClick(v: View, data: ShopListBean?, position: Int) {
                if (data != null) {
                    // Shops without branch stores go straight to the merchant detail. Others open
                    // the store list with their shopCode, or an empty string if it is null.
                    if (data.noBranchStore()) {
                        gotoDetail(data.shopCode)
                    }else{
                        StoreActivity.start(requireActivity(), data.shopCode?:"")
                    }
                }
            }
        })

        // The first load also goes through the refresh listener.
        swipe_container.autoRefresh()

        // 点击查询页面取消按钮
        tvSearchPageButton.onClick {
            tvSearchPageButton.visibility = View.GONE
            // 设置搜索框的内容
            searchMerchantBar.setQuery("",false)
        }

        initSearch()
    }

    // Example: 20 rows with maxSize 45 moves curPage from 1 to 2 and returns true.
    fun isLoadMore():Boolean{
        if ((mAdapter?.itemCount ?: 0) < maxSize) {
            curPage ++
            return true
        }
        return false
    }



    override fun initLayout(): Int {
        return R.layout.fragment_merchant_list
    }

    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)

        // On a failed load-more, curPage is stepped back, so the next load-more asks for the same
        // page again.
        if (curPage == 1){
            swipe_container.finishRefresh(500)
        }else{
            swipe_container.finishLoadMore(500)
            if (loadingMore) {
                loadingMore = false
                curPage--
            }
        }
    }

    override fun onResume() {
        activity?.let {
            StatusBarUtil.statusBarLightMode(it.window)
        }

        // The flag triggers one reload and is cleared at once, so later resumes do not reload
        // again.
        if (AppConfig.getBooleanValue("REFRESH_MERCHANT_PAGE", false)){
            swipe_container?.autoRefresh()
            AppConfig.setBooleanValue("REFRESH_MERCHANT_PAGE", false)
        }

        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Clears the search field's focus each time the page starts.
        searchMerchantBar.clearFocus()
    }


}
