/*
 * Shows the merchant list in four status tabs (onboarded, audit passed, audit failed, under
 * review), with a count on each tab. Tapping a tab restyles the four tabs and calls changeSelect,
 * which resets paging, builds the status filter and asks MrchFragmentPresenter for page one. The
 * presenter answers through the MerchantFragmentView callbacks, which all lead into
 * updateMrchList. mPage and maxSize are shared by the load-more listener, isLoadMore, loadMoreFail
 * and updateMrchList. While resumed, MerchantDataEvent events and a stored flag can force a
 * reload.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.common.MrchStatus
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.changecode.SearchMerchantActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantDraftActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.RefreshAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlinx.android.synthetic.main.fragment_merchant_ems_new.*
import java.text.SimpleDateFormat
import java.util.Locale

class EmsMerchantFragmentNew : BaseFragment(), MerchantFragmentView {

    /**
     * Total item count from the latest list response; isLoadMore compares the adapter's item count
     * against it to decide whether another page exists.
     */
    var maxSize = 0

    companion object {
        /**
         * Tab identifiers stored in select and curSelect; they also pick the status filter and the
         * mrchLocation and jumpType values.
         */
        private const val SELECT_INCOME_SUCCESS = 0 // 已进件-成功件
        private const val SELECT_AUDIT_SUCCESS = 1 // 待进件-审核成功
        private const val SELECT_AUDIT_FAIL = 2 // 待进件-审核失败
        private const val SELECT_AUDIT = 3 // 审核中
        private const val LIST_PAGE_SIZE = 30
        private const val LIST_FIRST_PAGE_INDEX = 1

        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val PARAM_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
    }

    /**
     * Tab the user last tapped, while curSelect is the tab whose list is loaded; refreshData
     * relies on the two differing to force changeSelect to reload.
     */
    private var select = SELECT_INCOME_SUCCESS

    var presenter: MrchFragmentPresenter? = null

    var transType = 0
    var mPage = LIST_FIRST_PAGE_INDEX
    /**
     * Starts at -1, so the first changeSelect(SELECT_INCOME_SUCCESS) in initView sees a change and
     * loads data.
     */
    private var curSelect = -1
    private var titleMiddle: TextView? = null
    var listViewMrch: RecyclerView? = null
    var mrchList: MutableList<MrchantBean> = ArrayList()
    /**
     * Status codes sent as the list filter; left empty for the onboarded tab, because no when
     * branch in changeSelect handles SELECT_INCOME_SUCCESS.
     */
    var mMrchStatus: MutableList<Int> = ArrayList()

    var mAdapter: RefreshAdapterNew? = null

    /**
     * One request object reused for every call; getMrchListReqBean overwrites its fields before
     * each request, so it always carries the current page and filter.
     */
    var reqBean = MrchListBean()

    /**
     * Does nothing when the tab is already loaded, so tapping the active tab does not reload.
     * Otherwise it restarts at page 1, re-enables load-more and rebuilds the filter. For example,
     * SELECT_AUDIT yields four status codes and SELECT_AUDIT_FAIL yields one.
     */
    private fun changeSelect(select: Int) {
        if (select != curSelect) {
            mPage = LIST_FIRST_PAGE_INDEX
            swipe_container.setNoMoreData(false)
            curSelect = select
            // Cleared first so codes from the previous tab do not pile up in the filter.
            mMrchStatus.clear()
            when (curSelect) {
                SELECT_AUDIT_FAIL -> {
                    mMrchStatus.add(MrchStatus.STATU_CHECK_FAIL.code) // 审核失败
                }
                SELECT_AUDIT_SUCCESS -> {
                    mMrchStatus.add(MrchStatus.STATU_CHECK_SUCC.code) //待进件-审核成功
                }
                SELECT_AUDIT -> {
                    mMrchStatus.add(MrchStatus.STATU_NO_CHECK.code) // 审核中
                    mMrchStatus.add(MrchStatus.STATU_CHECKING.code) // 审核中
                    mMrchStatus.add(MrchStatus.STATU_UPDATE_NO_CHCEK.code) // 审核中
                    mMrchStatus.add(MrchStatus.STATU_UPDATE_CHECKING.code) // 审核中
                }
            }
            // Results return through refreshSucess or refreshFail.
            presenter?.refreshData(getMrchListReqBean())
        }
    }

    /**
     * 刷新状态
     * @param updateType 1：进件成功 2：待进件 3：刷新当前页面
     */
    private fun refreshData(updateType: Int) {
        // Types 1 and 2 set curSelect to a fixed tab and start an auto refresh, then changeSelect
        // runs with the user's tab. Example: select is SELECT_AUDIT_FAIL and type 2 arrives;
        // curSelect becomes SELECT_AUDIT_SUCCESS, which differs from select, so the audit-fail
        // list reloads. If select is already SELECT_AUDIT_SUCCESS, changeSelect does nothing and
        // only the auto refresh reloads. Other values leave curSelect unchanged.
        when (updateType) {
            1 -> {
                curSelect = SELECT_INCOME_SUCCESS
                swipe_container?.autoRefresh()
            }
            2 -> {
                curSelect = SELECT_AUDIT_SUCCESS
                swipe_container?.autoRefresh()
            }
            3 -> {
                // Type 3 clears curSelect, so the list of the tapped tab always reloads through
                // changeSelect.
                curSelect = -1
            }
        }
        changeSelect(select)
    }

    /**
     * Each click handler calls all four update methods, so only the tapped tab gets the selected
     * background and white text.
     */
    private fun updateAuditFailView(isSelect: Boolean) {
        if (isSelect) {
            lineAuditFail.setBackgroundResource(R.drawable.ic_mrch_tab_select)
            tvAuditFailTitle.setTextColor(requireContext().getColorStateList(R.color.white))
            tvAuditFail.setTextColor(requireContext().getColorStateList(R.color.white))
        } else {
            lineAuditFail.setBackgroundResource(R.drawable.ic_mrch_tab_un_select)
            tvAuditFailTitle.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
            tvAuditFail.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
        }
    }

    private fun updateAuditSuccessView(isSelect: Boolean) {
        if (isSelect) {
            lineAuditSuccess.setBackgroundResource(R.drawable.ic_mrch_tab_select)
            tvAuditSuccessTitle.setTextColor(requireContext().getColorStateList(R.color.white))
            tvAuditSuccess.setTextColor(requireContext().getColorStateList(R.color.white))
        } else {
            lineAuditSuccess.setBackgroundResource(R.drawable.ic_mrch_tab_un_select)
            tvAuditSuccessTitle.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
            tvAuditSuccess.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
        }
    }

    private fun updateAuditView(isSelect: Boolean) {
        if (isSelect) {
            lineAuditing.setBackgroundResource(R.drawable.ic_mrch_tab_select)
            tvAuditTitle.setTextColor(requireContext().getColorStateList(R.color.white))
            tvAudit.setTextColor(requireContext().getColorStateList(R.color.white))
        } else {
            lineAuditing.setBackgroundResource(R.drawable.ic_mrch_tab_un_select)
            tvAuditTitle.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
            tvAudit.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
        }
    }

    private fun updateIncomeSuccessView(isSelect: Boolean) {
        if (isSelect) {
            lineIncomeSuccess.setBackgroundResource(R.drawable.ic_mrch_tab_select)
            tvIncomeTitle.setTextColor(requireContext().getColorStateList(R.color.white))
            tvIncome.setTextColor(requireContext().getColorStateList(R.color.white))
        } else {
            lineIncomeSuccess.setBackgroundResource(R.drawable.ic_mrch_tab_un_select)
            tvIncomeTitle.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
            tvIncome.setTextColor(requireContext().getColorStateList(R.color.txt_color_normal))
        }
    }

    /**
     * Reads curSelect, so curSelect must be set before this is called, as changeSelect does. Page
     * size is fixed at 10. mrchLocation is 1 only for the onboarded tab and 0 for the rest.
     */
    private fun getMrchListReqBean(): MrchListBean {
        reqBean.apply {
            page = mPage
            mrchStatus = mMrchStatus
            pageSize = 10
            mrchLocation = if (curSelect == SELECT_INCOME_SUCCESS) {
                1
            } else {
                0
            }
        }
        return reqBean
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_ems_new
    }

    override fun initData() {
        initView()
    }

    /**
     * The presenter and adapter are created before getMrchRegSummary and changeSelect run. Calls
     * made through presenter?. would be skipped if it were still null, and the first page needs
     * the adapter already attached.
     */
    fun initView() {

        titleMiddle = mFragmentView.findViewById(R.id.middleId)
        listViewMrch = mFragmentView.findViewById(R.id.list_item)

        titleMiddle?.text = getString(R.string.comm_merchant)
        titleMiddle?.setTextColor(Color.parseColor("#FFFFFF"))
        titleMiddle?.visibility = View.VISIBLE

        presenter = MrchFragmentPresenter(this)

        mAdapter = RefreshAdapterNew(requireContext(), mrchList)
        val linearLayoutManager =
            LinearLayoutManager(
                context,
                LinearLayoutManager.VERTICAL,
                false
            )
        listViewMrch?.layoutManager = linearLayoutManager
        listViewMrch?.adapter = mAdapter

        presenter?.getMrchRegSummary()

        changeSelect(SELECT_INCOME_SUCCESS)

        //商户点击查看详情
        mAdapter?.setOnItemClickListener(object : RefreshAdapterNew.OnItemClickListener {
            @SuppressLint("SuspiciousIndentation")
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                if (CanClickUtils.isCanClick() && data != null) {
                    // Same rule as mrchLocation: 1 on the onboarded tab, 0 on every other tab.
                    val jumpType = if (curSelect == SELECT_INCOME_SUCCESS) {
                        1
                    } else {
                        0
                    }
                    MerchantDetailActivity.start(requireActivity(), data, jumpType)
                }
            }
        })

        //搜索商户
        merchantSearch.onClick {
            //跳转到搜索商户
            SearchMerchantActivity.start(requireActivity(), 0)
        }

        //跳转商户进件
        btn_goto_income?.onClick {
            val user = AppConfig.getUser()
            // Only a known user for whom notSignOrg is true is blocked with the toast; a null user
            // goes on to the entry screen.
            if (user != null && user.notSignOrg()) {
                ToastUtils.toast("还未签约机构，请先签约机构")
                return@onClick
            } else {
                startActivity(Intent(context, MerchantEnterActivity::class.java))
            }
        }

        // 待进件-审核失败
        lineAuditFail.onClick {
            select = SELECT_AUDIT_FAIL
            updateIncomeSuccessView(false)
            updateAuditFailView(true)
            updateAuditSuccessView(false)
            updateAuditView(false)
            changeSelect(select)
        }

        // 待进件-审核成功
        lineAuditSuccess.onClick {
            select = SELECT_AUDIT_SUCCESS
            updateIncomeSuccessView(false)
            updateAuditFailView(false)
            updateAuditSuccessView(true)
            updateAuditView(false)
            changeSelect(select)
        }

        // 待审核
        lineAuditing.onClick {
            select = SELECT_AUDIT
            updateIncomeSuccessView(false)
            updateAuditFailView(false)
            updateAuditSuccessView(false)
            updateAuditView(true)
            changeSelect(select)
        }

        //已进件
        lineIncomeSuccess.onClick {
            select = SELECT_INCOME_SUCCESS
            updateIncomeSuccessView(true)
            updateAuditFailView(false)
            updateAuditSuccessView(false)
            updateAuditView(false)
            changeSelect(select)
        }

        //草稿箱
        lineDraft.onClick {
            startActivity(Intent(requireActivity(), MerchantDraftActivity::class.java))
        }


        // Pull-to-refresh keeps the current tab, returns to page 1 and reloads both the tab counts
        // and the list.
        swipe_container?.setOnRefreshListener {
            mPage = LIST_FIRST_PAGE_INDEX
            presenter?.getMrchRegSummary()
            presenter?.refreshData(getMrchListReqBean())
        }
        swipe_container?.setOnLoadMoreListener {
            // isLoadMore increments mPage as a side effect before the request is built, so
            // getMrchListReqBean sends the next page number. When no items remain, loading ends
            // with no-more-data set.
            if (isLoadMore()) {
                presenter?.loadMoreMrchs(getMrchListReqBean())
            } else {
                swipe_container?.finishLoadMore(1000, true, true)
            }
        }
    }

    /**
     * Example: maxSize 25 and 10 items shown gives 10 < 25, so mPage goes from 1 to 2 and this
     * returns true. With 25 items shown it returns false and mPage stays put.
     */
    fun isLoadMore() : Boolean {
        return if ((mAdapter?.itemCount ?: 0) < maxSize) {
            mPage++
            true
        } else {
            false
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the subscribe in onResume, so MerchantDataEvent events are handled only
        // while the fragment is resumed.
        MerchantDataEvent.unSubscribe()
    }

    override fun onResume() {
        super.onResume()
        MerchantDataEvent.subscribe(onNext = {
            refreshData(it)
        })
        // One-shot flag: it reloads the list as update type 2, then is cleared so the next resume
        // does not repeat the reload.
        val refreshMerchant = AppConfig.getBooleanValue("REFRESH_MERCHANT_PAGE", false)
        if (refreshMerchant) {
            refreshData(2)
            AppConfig.setBooleanValue("REFRESH_MERCHANT_PAGE", false)
        }
    }

    override fun updateNum(rsp: MrchRegResp) {
        // Fills the four tab counters from the summary response requested by getMrchRegSummary.
        tvIncome?.text = rsp.formalMerchant.toString()
        tvAuditSuccess?.text = rsp.successNum.toString()
        tvAudit?.text = rsp.inreviewNum.toString()
        tvAuditFail?.text = rsp.rejecteNum.toString()
    }

    override fun loadMoreFail(code: String?, reason: String?) {
        // Undoes the increment made by isLoadMore, so a retry asks for the same page; the guard
        // keeps mPage from dropping below the first page.
        if (mPage > LIST_FIRST_PAGE_INDEX) mPage--
        swipe_container.finishLoadMore(500)
    }

    override fun loadMoreSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        // Shares updateMrchList with refresh; that method chooses replace or append from mPage.
        updateMrchList(beans, totalSize)
    }

    override fun refreshSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        // The refresh indicator stops only after the list has been updated.
        updateMrchList(beans, totalSize)
        swipe_container?.finishRefresh(500)
    }

    override fun refreshFail(code: String?, reason: String?) {
        swipe_container?.finishRefresh(500)
    }

    override fun updateData() {
        super.updateData()
        // Flag-driven refresh, cleared after use so it fires once per setting.
        if (AppConfig.getBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, false)) {
            swipe_container?.autoRefresh()
            // 重置
            AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, false)
        }
    }

    override fun updateMrchList(beans: MutableList<MrchantBean>, totalSize: Int) {
        // maxSize is replaced on every response, so the next isLoadMore uses the latest total.
        maxSize = totalSize
        // Only the under-review and audit-failed tabs mark each bean with showAuditStatus "1"
        // before it reaches the adapter.
        if (curSelect == SELECT_AUDIT || curSelect == SELECT_AUDIT_FAIL) {
            beans.forEach {
                it.showAuditStatus = "1"
            }
        }
        // Page 1 means a refresh or a tab change, so the old rows are cleared before adding; later
        // pages are appended.
        if (mPage == LIST_FIRST_PAGE_INDEX) {
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(beans)
        } else {
            mAdapter?.addFooterItem(beans)
        }
        // The empty-result view appears when this response has no beans.
        if (beans.size > 0) {
            line_search_result?.visibility = View.GONE
        } else {
            line_search_result?.visibility = View.VISIBLE
        }
        (if ((mAdapter?.itemCount ?: 0) < maxSize) {
            swipe_container?.finishLoadMore(500, true, false)
        } else {
            swipe_container?.finishLoadMore(500, true, true)
        })

    }
}
