/*
 * Shows a paged, searchable list of merchant drafts (location 2, entry and update-checking
 * statuses), opens a draft for updating on tap, and deletes it on long press.
 * MrchFragmentPresenter fetches pages and reports back through refreshSucess and loadMoreSucess,
 * which both go through updateMrchList into the RefreshAdapterNew. mPage, maxSize and the shared
 * reqBean carry the paging state between the refresh and load-more listeners and those callbacks.
 * Opening a draft chains three requests (merchant detail, then fee info, then income params)
 * before MerchantDetailActivity starts. The AppConfig flag NEED_CHECK_STATUS is false while this
 * screen is resumed and true once it stops.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.common.isStandardPlatFormCode
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeePresenter
import com.alberix.huilaidian.nagent.ui.adapter.RefreshAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantFragmentView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MrchFragmentPresenter
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialogNew
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_merchant_draft.*

class MerchantDraftActivity : BaseActivity(), MerchantFragmentView {
    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_draft
    }

    override fun getTitleId(): Int {
        return R.string.merchant_draft
    }

    // A successful refresh replaces the list because mPage is 1 here, then closes the
    // pull-to-refresh spinner after 500 ms.
    override fun refreshSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
        searchMerchantContainer?.finishRefresh(500)
    }

    override fun refreshFail(code: String?, reason: String?) {
        searchMerchantContainer?.finishRefresh(500)
    }

    override fun loadMoreSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
    }

    var presenter: MrchFragmentPresenter? = null
    // canLoadMore already advanced mPage before the request, so a failure steps it back and the
    // next attempt asks for the same page; the guard keeps the page at 1 or above.
    override fun loadMoreFail(code: String?, reason: String?) {
        if (mPage > 1) {
            mPage--
        }
        searchMerchantContainer.finishLoadMore(500)
    }


    private var mPage: Int = 1
    var mrchList: MutableList<MrchantBean> = mutableListOf()
    var mMrchStatus: MutableList<Int> = mutableListOf()
    private var feeFresenter: MrchRegFeeInterface? = null
    private var paramInterface: ParamInterface? = null
    private var mPresenter: MrchDetailPresenter? = null
    var reqParam: MrchTransListReqParam? = MrchTransListReqParam()

    private var mAdapter: RefreshAdapterNew? = null


    override fun initView() {
        feeFresenter = MrchRegFeePresenter(this)
        paramInterface = ParamPresenter(this)
        mPresenter = MrchDetailPresenter(this)

        initRefreshLayout()
        presenter = MrchFragmentPresenter(this)
        // Every list request sends these two status codes as its filter.
        mMrchStatus.addAll(arrayListOf(MrchStatus.STATU_ENTRY.code, MrchStatus.STATU_UPDATE_CHECKING_ENTER.code))
        searchMerchantBar.findViewById<View>(R.id.search_bar).setBackgroundResource(R.drawable.uikit_search_area_bg_10)
        initSearch()
        initAdapter()

        // The first load runs with page 1 and whatever text the search view holds, normally empty.
        presenter?.refreshData(getMrchListReqBean())

        //刷新，加载
        searchMerchantContainer.setOnRefreshListener {
            // Resetting to page 1 makes updateMrchList clear the old rows instead of appending.
            mPage = 1
            isLoadMore = false
            presenter?.refreshData(getMrchListReqBean())
        }

        // canLoadMore increments mPage as a side effect; when everything is loaded, the footer
        // finishes with its no-more-data flag set instead.
        searchMerchantContainer.setOnLoadMoreListener {
            if (canLoadMore()) {
                isLoadMore = true
                presenter?.loadMoreMrchs(getMrchListReqBean())
            } else {
                searchMerchantContainer.finishLoadMore(1000, true, true)
            }
        }
        // Clearing the query fires onQueryTextChange with an empty string, which reloads page 1
        // and hides this button again.
        tvSearchPageButton.onClick {
            tvSearchPageButton.visibility = View.GONE
            val searchView = (searchMerchantBar as SearchView)
            searchView.setQuery("", false)
        }
    }

    override fun onResume() {
        super.onResume()
        AppConfig.setBooleanValue("NEED_CHECK_STATUS", false)
    }

    override fun onStop() {
        AppConfig.setBooleanValue("NEED_CHECK_STATUS", true)
        super.onStop()
    }


    override fun updateNum(rsp: MrchRegResp) {
    }

    private var isLoadMore = false
    var reqBean = MrchListBean()

    private var maxSize: Int = 0


    // The same reqBean instance is reused; each call overwrites page, statuses, page size 10 and
    // the keyword taken from the search view's current text.
    private fun getMrchListReqBean(): MrchListBean {
        reqBean.mrchLocation = 2
        reqBean.page = mPage
        reqBean.mrchStatus = mMrchStatus
        reqBean.pageSize = 10

        //查询条件
        val searchView = (searchMerchantBar as SearchView)
        reqBean.keyWord = searchView.query.toString()
        return reqBean
    }


    // Page 1 clears the adapter data before adding rows, while later pages append. When the
    // returned page is empty, the placeholder image is shown in place of the list.
    override fun updateMrchList(beans: MutableList<MrchantBean>, totalSize: Int) {
        this.maxSize = totalSize
        if (mPage == 1) {
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(beans)
        } else {
            mAdapter?.addFooterItem(beans)
        }
        if (beans.size <= 0) {
            imDefaultSeaMerchant.visibility = View.VISIBLE
            searchMerchantContainer.visibility = View.GONE
        } else {
            searchMerchantContainer.visibility = View.VISIBLE
            imDefaultSeaMerchant.visibility = View.GONE
        }
        // The elvis operator binds tighter than <, so this compares (itemCount or 0) with maxSize.
        // With totalSize 25, page 1 gives 10 < 25 and more loading is allowed; after page 3 it
        // gives 25, so no-more-data is set.
        if (mAdapter?.itemCount ?: 0 < maxSize) {
            searchMerchantContainer?.finishLoadMore(500, true, false)
        } else {
            searchMerchantContainer?.finishLoadMore(500, true, true)
        }
    }


    private fun initAdapter() {
        mAdapter = RefreshAdapterNew(this, mrchList)
        // Declare a LinearLayoutManager and set the orientation to vertical
        val layoutManager = LinearLayoutManager(baseContext, LinearLayoutManager.VERTICAL, false)
        // Configure the RecyclerView
        rySearchMerchant?.layoutManager = layoutManager
        rySearchMerchant.adapter = mAdapter
        mAdapter?.setOnItemClickListener(object : RefreshAdapterNew.OnItemClickListener {
            override fun onItemClick(view: View, data: MrchantBean?, position: Int) {
                if (CanClickUtils.isCanClick()) {
                    getDetailToUpdate(data)
                }
            }
        })
        // A long press passes the draft's logNo, or an empty string when it is null, to the delete
        // dialog.
        mAdapter?.onItemLongClickListener = { _, item, _ ->
            showDeleteDraftDialog(item?.logNo ?: "")
        }
    }

    private fun initRefreshLayout() {
        // Platform code "02" gets a different placeholder image on the search page.
        if (isStandardPlatFormCode("02")) {
            imDefaultSearchPage.setImageResource(R.mipmap.ic_default_allocate)
        }
    }

    // With maxSize 25 and 10 items loaded, this returns true and moves mPage from 1 to 2, so the
    // request built next asks for page 2.
    private fun canLoadMore(): Boolean {
        return if (mAdapter?.itemCount!! < maxSize) {
            mPage++
            true
        } else {
            false
        }
    }

    // Null rows are ignored. The fee request starts only inside the detail callback, so both
    // results are available when gotoUpdate runs.
    fun getDetailToUpdate(bean: MrchantBean?) {
        if (bean != null) {
            //清除页面上的焦点
            currentFocus?.clearFocus()
            //请求商户签约详细信息
            mPresenter?.getMerchantDetail(bean.mrchNo ?: "", bean.logNo, mLocation = 2) { merchantInfo ->
                //请求费率信息
                feeFresenter?.getMrchRegFee(bean.mrchNo, bean.logNo, 2) {
                    gotoUpdate(bean, merchantInfo, it)
                }
            }


        }
    }

    // The detail screen starts only after the income-param callback fires. It receives the tapped
    // list bean, or a blank MrchantBean if that is null, with location 2.
    private fun gotoUpdate(bean: MrchantBean?, mrchInfo: MrchInfo, feeBody: MrchFeeRspBody?) {
        paramInterface?.getIncomeParamInfo(mrchInfo.orgNo) {
            val reqBean = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
            reqBean.isUpdate = true
            reqBean.mrchLocation = 2
            //跳转商户签约 更新页
            MerchantDetailActivity.start(this@MerchantDraftActivity, bean ?: MrchantBean(), 2)
        }
    }

    private fun initSearch() {
        //搜索框
        searchMerchantBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            // Emptying the text reloads page 1 immediately. Non-empty text only shows the clear
            // button; searching on typed text waits for submit.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText == "") {
                    mPage = 1
                    presenter?.refreshData(getMrchListReqBean())
                    tvSearchPageButton.visibility = View.GONE
                }
                if (newText != "") {
                    tvSearchPageButton.visibility = View.VISIBLE
                }
                return false
            }


            // autoRefresh goes through the refresh listener, which resets mPage to 1 and reads the
            // current query into the request.
            override fun onQueryTextSubmit(query: String): Boolean {
                searchMerchantContainer.autoRefresh()
                return false
            }
        })
    }

    // logo carries the draft's log number from the long-press handler; only the confirm button
    // calls deleteDraft.
    private fun showDeleteDraftDialog(logo: String) {
        val btncolor = getColorStateList(R.color.txt_auth_fail)
        // The button labelled 删除 deletes the draft; 取消 only dismisses.
        popConfirmAndCancelDialogNew("删除草稿箱内容", "确认删除草稿箱中此商户信息的吗？", onConfirmListener = { dialog, _ ->
            dialog.dismiss()
            deleteDraft(logo)

        }, confirmText = "删除").setPositiveButtonTextColor(btncolor)

    }

    // A successful delete triggers autoRefresh, so the list reloads from page 1 without the
    // removed draft.
    private fun deleteDraft(logo: String) {
        presenter?.deleteDraft(logo, onSuccess = {
            searchMerchantContainer.autoRefresh()
        })
    }

}
