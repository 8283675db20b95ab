/*
 * Lets the user pick one shop from a paged, searchable list for an org code and hands the choice
 * back to the caller. The start method launches the screen with the org code. initView wires up
 * the list, pull-to-refresh, load-more and search. Every fetch goes through getShopList and then
 * updateListView. curPage is shared by all of them: a refresh or a cleared search resets it to 1,
 * isLoadMore raises it before a fetch, and onFail lowers it again after a failed page.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.ShopListBean
import com.alberix.huilaidian.nagent.trans.ShopListRepParam
import com.alberix.huilaidian.nagent.trans.ShopListRspParam
import com.alberix.huilaidian.nagent.trans.impl.ShopListImpl
import com.alberix.huilaidian.nagent.trans.interfaces.ShopListInterface
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.RefreshMerchantAdapter
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_shop_list.*

const val KEY_SELECT_SHOP_NAME="KEY_SELECT_SHOP_NAME"
const val KEY_SELECT_SHOP_CODE="KEY_SELECT_SHOP_CODE"
const val KEY_SELECT_SHOP_TYPE="KEY_SELECT_SHOP_TYPE"
public const val  SELECT_SHOP_REQ=11101//选择门店跳转请求值
public const val  SELECT_SHOP_RSP=11102//选择门店跳转返回值
class SelectShopActivity:BaseActivity() {
    private var shopListInterface: ShopListInterface? = null
    private var mAdapter: RefreshMerchantAdapter? = null
    private var mrchList = mutableListOf<ShopListBean?>()
    private var mSelectShop:ShopListBean?=null
    private var curPage = 1
    private var maxSize: Int = 0

    private var mOrgCode: String? = null

    override fun getLayoutId() = R.layout.activity_shop_list

    override fun getTitleId() = R.string.common_select_chain_store

    override fun initView() {
        mOrgCode= intent.getStringExtra(KEY_ORG_CODE)
        shopListInterface = ShopListImpl(this)
        mAdapter = RefreshMerchantAdapter(this, mrchList as MutableList<ShopListBean>,true)
        val manager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rLv_merchant?.layoutManager = manager
        rLv_merchant?.adapter = mAdapter

        swipe_container?.setOnRefreshListener {
            curPage = 1
            getShopList()
        }
        swipe_container?.setOnLoadMoreListener {
            if (isLoadMore()) getShopList() else swipe_container?.finishLoadMore(1000, true, true)
        }
        // The handler unselects every row and marks only the tapped one. A null row still clears
        // mSelectShop.
        mAdapter?.setOnItemClickListener(object : RefreshMerchantAdapter.OnItemClickListener {
            override fun onItemClick(v: View, data: ShopListBean?, position: Int) {
                if(data!=null) {
                    for (item in mrchList) {
                        item!!.select = false
                    }
                    data.select = true
                }
                mSelectShop=data
                mAdapter?.notifyDataSetChanged()


            }
        })
        // Fires the refresh listener, so the first page loads when the screen opens.
        swipe_container.autoRefresh()

        tvSearchPageButton.onClick {
            tvSearchPageButton.visibility = View.GONE
            searchMerchantBar.setQuery("", false)
        }
        initSearch()
        btnSure.onClick {
            onSureSelect()
        }

    }

    private fun onSureSelect() {
        if(mSelectShop==null){
            //如果未选择门店,提示用户选择
            Toast.makeText(this,"请选择商户",Toast.LENGTH_SHORT).show()
        }else{
            //用户选择了门店
            var intent=getIntent()//不要new一个新的intent,用系统提供的就可以
            // The three extras are read by the caller, which must match SELECT_SHOP_RSP as the
            // result code.
            intent.putExtra(KEY_SELECT_SHOP_NAME,mSelectShop?.mercName)
            intent.putExtra(KEY_SELECT_SHOP_CODE,mSelectShop?.mainInternalShopCode)
            intent.putExtra(KEY_SELECT_SHOP_TYPE,mSelectShop?.mrchType)
            setResult(SELECT_SHOP_RSP,intent)
            finish()
        }
    }


    private fun getShopList() {
        // The fetch uses the search box text, so refresh and load-more keep the active keyword.
        val keyWord: String = searchMerchantBar.query.toString()
        val param=ShopListRepParam()
        param.keyWord=keyWord
        param.currentPage=curPage
        param.mainStore="1"
        param.storeType="1"
        param.orgCode=mOrgCode
        param.hasNextOrg="0"
        shopListInterface?.getStoreList(param) { shopListRspParam ->
            updateListView(shopListRspParam)
        }
    }


    private fun initSearch() {
        searchMerchantBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting a query runs through the refresh listener, so the results restart at
                // page 1.
                swipe_container.autoRefresh()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text reloads page 1 without a keyword and resets the no-more-data
                // state so paging works again. Typing text only shows the button; nothing is
                // fetched until the query is submitted.
                if (newText == "") {
                    curPage = 1
                    getShopList()
                    tvSearchPageButton.visibility = View.GONE
                    swipe_container.setNoMoreData(false)
                }
                if (newText != "") {
                    tvSearchPageButton.visibility = View.VISIBLE
                }
                return false
            }
        })
    }


    private fun updateListView(shopListRspParam: ShopListRspParam?) {
        // A missing pager counts as a total of 0, which makes isLoadMore refuse any further pages.
        val totalSize: String? = shopListRspParam?.pager?.totalSize ?: "0"
        val merchantLsit = shopListRspParam?.shopList ?: mutableListOf()
        maxSize = totalSize?.toInt() ?: 0
        // Page 1 replaces the list and drops the old selection, because the selected row may no
        // longer be shown. Later pages are appended.
        if (curPage == 1) {
            mSelectShop=null //重新刷新与搜索,清空用户已选择的门店
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(merchantLsit)

        } else mAdapter?.addFooterItem(merchantLsit as MutableList<ShopListBean>)
        if (merchantLsit!!.size > 0) line_search_result?.visibility = View.GONE else line_search_result?.visibility = View.VISIBLE
        if (curPage == 1) swipe_container?.finishRefresh(500)
        // If the rows shown are fewer than the server total, more pages are allowed. For example,
        // 40 rows against a total of 45 allows more; 45 against 45 ends paging.
        if ((mAdapter?.itemCount ?: 0) < maxSize) swipe_container?.finishLoadMore(500, true, false)
        else swipe_container?.finishLoadMore(500, true, true)
    }

    /**
     * This check has a side effect: for example, with curPage 2 and 40 of 45 rows shown, curPage
     * becomes 3 and the method returns true. Call it only right before fetching.
     */
    fun isLoadMore(): Boolean {
        return if ((mAdapter?.itemCount ?: 0) < maxSize) {
            curPage++
            true
        } else {
            false
        }
    }

    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        // A failed later page undoes the step made in isLoadMore, so the next load-more asks for
        // the same page again.
        if (curPage == 1) swipe_container!!.finishRefresh(500) else {
            swipe_container!!.finishLoadMore(500)
            curPage--
        }
    }


    companion object{
        val KEY_ORG_CODE="KEY_ORG_CODE"
        /**
         * The result comes back to the caller with request code SELECT_SHOP_REQ.
         */
        fun start(activity: Activity,mOrgCode:String?) {
            val intent = Intent(activity, SelectShopActivity::class.java)
            intent.putExtra(KEY_ORG_CODE,mOrgCode)
            activity.startActivityForResult(intent,SELECT_SHOP_REQ)
        }
    }

}
