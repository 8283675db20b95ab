/*
 * Shows a merchant audit record list split into three tabs, and each tab filters the list by one
 * or more merchant status codes. initView wires the RecyclerView, adapter and presenter, asks for
 * the summary counts and loads the first tab. Later tab clicks restyle the three tab views and go
 * through changeSelect, which resets paging and rebuilds the status filter before asking for a
 * refresh. The presenter answers through the MerchantFragmentView callbacks, and every list result
 * ends in updateMrchList. mPage, maxSize, curSelect and the reused reqBean are the shared state
 * that ties each request to the response handled for it.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.changecode.SearchMerchantActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.RefreshAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MerchantFragmentView
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.MrchFragmentPresenter
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_merchant_audit_recode.*

import java.text.SimpleDateFormat
import java.util.Locale

class MerchantAuditRecodeActivity :
        BaseActivity(),
        MerchantFragmentView {

    companion object {
        private const val SELECT_AUDIT_SUCCESS = 1
        private const val SELECT_AUDIT_FAIL = 2
        private const val SELECT_AUDIT = 3

        private const val LIST_PAGE_SIZE = 30
        private const val LIST_FIRST_PAGE_INDEX = 1

        private val MODE_MONTH_FORMAT = SimpleDateFormat(
                "yyyy-MM",
                Locale.ENGLISH
        )

        private val MODE_DAY_FORMAT =
                SimpleDateFormat(
                        "yyyy-MM-dd",
                        Locale.ENGLISH
                )

        private val PARAM_TIME_FORMAT =
                SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.ENGLISH
                )

        private val REFRESH_FORMAT =
                SimpleDateFormat(
                        "yyyyMMddHHmmss",
                        Locale.ENGLISH
                )
    }

    /**
     * Starts at -1, which matches none of the three tab ids, so the first changeSelect call from
     * initView always passes its inequality check and loads data.
     */
    private var curSelect = -1 //当前选择状态

    var listViewMrch: RecyclerView? = null
    var mAdapter: RefreshAdapterNew? = null
    var presenter: MrchFragmentPresenter? = null

    /**
     * Total item count from the latest list response; isLoadMore and updateMrchList compare the
     * adapter's item count against it to decide whether more pages exist.
     */
    var maxSize = 0

    var mMrchStatus = mutableListOf<Int>()
    /**
     * The page index starts at 1. A refresh or tab switch resets it to 1, isLoadMore raises it
     * before a load-more request, and loadMoreFail lowers it again.
     */
    var mPage = LIST_FIRST_PAGE_INDEX
    var mrchList: MutableList<MrchantBean> = mutableListOf()//商户列表
    /**
     * A single request bean is kept for the activity's lifetime, and getMrchListReqBean overwrites
     * its fields before every request.
     */
    var reqBean = MrchListBean()
    /**
     * Records the tab that was clicked last, while curSelect is what the list logic reads.
     */
    private var select = SELECT_AUDIT_SUCCESS


    /**
     * 商户审核界面切换判断
     */
    private fun changeSelect(select: Int) {
        // Tapping the tab that is already active does nothing, so repeated taps never re-request
        // page 1 or wipe the loaded pages.
        if (select != curSelect) {
            mPage = 1
            // Clears any no-more-data state left by the previous tab, so load-more works again for
            // the new tab.
            swipe_container.setNoMoreData(false)
            curSelect = select
            mMrchStatus.clear()
            when (curSelect) {
                SELECT_AUDIT_SUCCESS -> {
                    mMrchStatus.add(MrchStatus.STATU_CHECK_SUCC.code)
                }
                SELECT_AUDIT_FAIL -> {
                    mMrchStatus.add(MrchStatus.STATU_CHECK_FAIL.code)
                }
                // This tab sends four status codes in one request. For example, switching here
                // from the SELECT_AUDIT_SUCCESS tab clears its single code and adds these four, so
                // the next request asks page 1 for all four statuses.
                SELECT_AUDIT -> {
                    mMrchStatus.add(MrchStatus.STATU_NO_CHECK.code)
                    mMrchStatus.add(MrchStatus.STATU_CHECKING.code)
                    mMrchStatus.add(MrchStatus.STATU_UPDATE_NO_CHCEK.code)
                    mMrchStatus.add(MrchStatus.STATU_UPDATE_CHECKING.code)
                }
            }

            //切换tab获取数据
            presenter?.refreshData(getMrchListReqBean())
        }
    }

    /**
     * 组装商户列表请求参数
     */
    private fun getMrchListReqBean(): MrchListBean {
        reqBean.page = mPage
        reqBean.mrchStatus = mMrchStatus
        // The request asks for 10 items per page. isLoadMore compares the loaded count with the
        // server total, so each successful load-more is expected to add up to 10 rows.
        reqBean.pageSize = 10
        reqBean.mrchLocation = 0    //商户划分位置
        return reqBean
    }

    /**
     * Each of the three update*View methods restyles one tab. Every tab click calls all three, so
     * only one tab shows the selected background and white text.
     */
    private fun updateAuditFailView(isSelect: Boolean) {
        if (isSelect) {
            lineAuditFail.setBackgroundResource(R.drawable.ic_mrch_tab_select)
            tvAuditFailTitle.setTextColor(getColorStateList(R.color.white))
            tvAuditFail.setTextColor(getColorStateList(R.color.white))
        } else {
            lineAuditFail.setBackgroundResource(R.drawable.ic_mrch_tab_un_select)
            tvAuditFailTitle.setTextColor(getColorStateList(R.color.txt_color_normal))
            tvAuditFail.setTextColor(getColorStateList(R.color.txt_color_normal))
        }
    }

    private fun updateAuditSuccessView(isSelect: Boolean) {
        if (isSelect) {
            lineAuditSuccess.setBackgroundResource(R.drawable.ic_mrch_tab_select)
            tvAuditSuccessTitle.setTextColor(getColorStateList(R.color.white))
            tvAuditSuccess.setTextColor(getColorStateList(R.color.white))
        } else {
            lineAuditSuccess.setBackgroundResource(R.drawable.ic_mrch_tab_un_select)
            tvAuditSuccessTitle.setTextColor(getColorStateList(R.color.txt_color_normal))
            tvAuditSuccess.setTextColor(getColorStateList(R.color.txt_color_normal))
        }
    }

    private fun updateAuditView(isSelect: Boolean) {
        if (isSelect) {
            lineAuditing.setBackgroundResource(R.drawable.ic_mrch_tab_select)
            tvAuditTitle.setTextColor(getColorStateList(R.color.white))
            tvAudit.setTextColor(getColorStateList(R.color.white))
        } else {
            lineAuditing.setBackgroundResource(R.drawable.ic_mrch_tab_un_select)
            tvAuditTitle.setTextColor(getColorStateList(R.color.txt_color_normal))
            tvAudit.setTextColor(getColorStateList(R.color.txt_color_normal))
        }
    }

    override fun initView() {
        listViewMrch = findViewById(R.id.listview)
        presenter = MrchFragmentPresenter(this)
        mAdapter = RefreshAdapterNew(applicationContext, mrchList)

        val layoutManager =
                LinearLayoutManager(applicationContext,
                        LinearLayoutManager.VERTICAL, false)
        listViewMrch?.layoutManager = layoutManager
        listViewMrch?.adapter = mAdapter
        // The summary counts come from a separate request and arrive through updateNum,
        // independent of the list pages.
        presenter?.getMrchRegSummary()

        // Loads page 1 of the SELECT_AUDIT_SUCCESS tab when the screen opens.
        changeSelect(SELECT_AUDIT_SUCCESS)

        mAdapter?.setOnItemClickListener(object : RefreshAdapterNew.OnItemClickListener {
            @SuppressLint("SuspiciousIndentation")
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                // A row opens the detail screen only when CanClickUtils.isCanClick() returns true.
                // A null row is ignored, and a null mActivity throws NullPointerException.
                if (CanClickUtils.isCanClick()) {
                    data?.let {
                        MerchantDetailActivity.start(
                                mActivity ?: throw NullPointerException(),
                                it,
                                0)
                    }
                }
            }
        })

        merchantSearch.onClick {
            SearchMerchantActivity.start(this, 0)
        }

        lineAuditFail.onClick {
            select = SELECT_AUDIT_FAIL
            updateAuditFailView(true)
            updateAuditSuccessView(false)
            updateAuditView(false)

            changeSelect(select)
        }

        lineAuditSuccess.onClick {
            select = SELECT_AUDIT_SUCCESS
            updateAuditFailView(false)
            updateAuditSuccessView(true)
            updateAuditView(false)

            changeSelect(select)
        }

        lineAuditing.onClick {
            select = SELECT_AUDIT
            updateAuditFailView(false)
            updateAuditSuccessView(false)
            updateAuditView(true)

            changeSelect(select)
        }

        // The entry screen is blocked with a toast only when a user exists and notSignOrg() is
        // true. With no user at all, the screen still opens.
        btn_goto_income.onClick {
            val user = AppConfig.getUser()
            if (user != null) {
                if (user.notSignOrg()) {
                    ToastUtils.toast("\u8fd8\u672a\u7b7e\u7ea6\u673a\u6784\uff0c\u8bf7\u5148\u7b7e\u7ea6\u673a\u6784")
                    return@onClick
                }
            }
            startActivity(Intent(this, MerchantEnterActivity::class.java))
        }

        swipe_container?.run {
            setOnRefreshListener(
                    object : OnRefreshListener {
                        override fun onRefresh(it: RefreshLayout) {
                            // Resetting to page 1 makes updateMrchList replace the adapter data
                            // instead of appending. The counts and the list are both fetched
                            // again.
                            mPage = 1
                            presenter?.getMrchRegSummary()
                            presenter?.refreshData(getMrchListReqBean())
                        }
                    })

            setOnLoadMoreListener(
                    object : OnLoadMoreListener {
                        override fun onLoadMore(it: RefreshLayout) {
                            // isLoadMore raises mPage as a side effect, so it must run exactly
                            // once before loadMoreMrchs. Otherwise the footer closes after 1000 ms
                            // and is marked as having no more data.
                            if (isLoadMore()) {
                                //有更多数据
                                presenter?.loadMoreMrchs(
                                        getMrchListReqBean()
                                )
                            } else {
                                // 没有更多数据，请勿再次请求
                                swipe_container?.finishLoadMore(1 * 1000, true, true)
                            }
                        }
                    })
        }
    }

    //是否可以继续加载数据
    fun isLoadMore(): Boolean {
        // For example, with maxSize 25 and 20 items in the adapter, mPage goes from 2 to 3 and
        // this returns true. With 25 items it returns false and mPage is unchanged.
        if ((mAdapter?.itemCount ?: 0) < maxSize) {
            mPage++
            return true
        }
        return false
    }

    override fun refreshSucess(
            beans: MutableList<MrchantBean>,
            totalSize: Int
    ) {
        updateMrchList(beans, totalSize)
        // Closes the pull-to-refresh header after a 500 ms delay, once the list has been updated.
        swipe_container?.finishRefresh(500)
    }

    override fun updateMrchList(
            beans: MutableList<MrchantBean>,
            totalSize: Int
    ) {
        maxSize = totalSize
        // Rows in the rejected and in-review tabs get showAuditStatus "1" before they reach the
        // adapter, while rows in the SELECT_AUDIT_SUCCESS tab keep theirs untouched.
        if (curSelect == SELECT_AUDIT || curSelect == SELECT_AUDIT_FAIL) {
            for (mrchbean in beans) {
                mrchbean.showAuditStatus = "1"//设置审核结果的状态
            }
        }
        // On page 1 the old rows are cleared first, so a refresh or tab switch replaces the list.
        // Later pages are appended after the existing rows.
        if (mPage == 1) {
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(beans)
        } else {
            mAdapter?.addFooterItem(beans)
        }

        // The empty-result view depends only on the size of this batch, not on how many rows the
        // adapter holds.
        if (beans.size > 0) {
            line_search_result?.visibility = View.GONE
        } else {
            line_search_result?.visibility = View.VISIBLE
        }
        //这里设置数据加载完成
        if ((mAdapter?.itemCount ?: 0) < maxSize) {
            swipe_container?.finishLoadMore(500, true, false)
        } else {
            swipe_container?.finishLoadMore(500, true, true)//加载完成并且没有更多数据
        }
    }

    /**
     * Fills the three tab counters from the summary response, and the empty-string prefix turns
     * each number into text.
     */
    override fun updateNum(rsp: MrchRegResp) {
        tvAuditSuccess?.setText(
                "" + rsp.successNum
        )
        tvAudit?.setText(
                "" + rsp.inreviewNum
        )
        tvAuditFail?.setText(
                "" + rsp.rejecteNum
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_merchant_audit_recode
    }

    override fun getTitleId(): Int {
        return R.string.merchant_audit_recode
    }

    /**
     * The footer closes without being marked as having no more data, so the user can pull again
     * and retry.
     */
    override fun loadMoreFail(code: String?, reason: String?) {
        // On a failed load the page index is stepped back, so the next load-more asks for the
        // same page again.
        mPage--
        swipe_container.finishLoadMore(500)
    }

    /**
     * A load-more result goes through the same path as a refresh. Because mPage is above 1 here,
     * the rows are appended.
     */
    override fun loadMoreSucess(
            beans: MutableList<MrchantBean>,
            totalSize: Int
    ) {
        updateMrchList(beans, totalSize)
    }

    /**
     * A failed refresh only closes the header. The rows already shown stay as they are, while
     * mPage remains at the 1 set by the refresh.
     */
    override fun refreshFail(code: String?, reason: String?) {
        swipe_container?.finishRefresh(500)
    }
}
