/*
 * Shows a paged merchant list that can be narrowed by a registration-status tab and a search box,
 * and opens a detail screen when a row is tapped. initView wires the views, adapter and listeners,
 * then asks the presenter for the status summary and the first page. Every list request is built
 * by getMrchListReqBean from the shared page, mrchStatus and search text, so those fields must be
 * set before each request. The presenter answers through updateNum and updateMrchList, and the
 * current page decides whether rows replace or extend the adapter contents.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import androidx.annotation.IdRes
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivityNew
import com.alberix.huilaidian.nagent.ui.adapter.EMSMerchantAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import com.alberix.huilaidian.nagent.ui.widget.RefreshListView
import com.alberix.huilaidian.nagent.ui.widget.SearchTitleBarView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog

class MerchantFragmentNew : BaseFragment(), MerchantFragmentView, RadioGroup.OnCheckedChangeListener, AdapterView.OnItemClickListener {

    var presenter: MrchFragmentPresenter? = null
    /**
     * Holds the tab constant last applied; it starts empty, so the first tab checked always
     * triggers a reload.
     */
    private var curSelect: String = ""
    var rbDearFail: RadioButton? = null
    var rbDearSucc: RadioButton? = null
    var rbDearing: RadioButton? = null
    var textSearch: SearchTitleBarView? = null
    var transType: Int = 0
    var page: Int = 1
    /**
     * Total row count from the last updateMrchList, which isLoadMore compares against the adapter
     * count.
     */
    var maxSize: Int = 1
    internal var radioGroup: RadioGroup? = null
    lateinit var titleLeft: TextView
    lateinit var titleMiddle: TextView
    lateinit var imgTitle: ImageView
    var adapter: EMSMerchantAdapter? = null
    var mrchList: MutableList<MrchantBean> = ArrayList()
    /**
     * Status codes sent with each list request; the list stays empty until a tab is checked.
     */
    var mrchStatus: MutableList<Int> = ArrayList()
    var listViewMrch: RefreshListView? = null

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        TLog.d(TAG, "onMultiWindowModeChanged", isInMultiWindowMode.toString() + "")
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_new
    }

    fun initView() {
        titleLeft = mFragmentView.findViewById(R.id.tv_title_left) as TextView
        titleMiddle = mFragmentView.findViewById(R.id.tv_title) as TextView
        imgTitle = mFragmentView.findViewById(R.id.img_title_right) as ImageView
        radioGroup = mFragmentView.findViewById(R.id.rg_dear_result) as RadioGroup?
        rbDearSucc = mFragmentView.findViewById(R.id.rb_dear_success) as RadioButton?
        rbDearFail = mFragmentView.findViewById(R.id.rb_dear_fail) as RadioButton?
        rbDearing = mFragmentView.findViewById(R.id.rb_dear_ing) as RadioButton?
        listViewMrch = mFragmentView.findViewById(R.id.lv_mrch) as RefreshListView?
        textSearch = mFragmentView.findViewById(R.id.search_src_text) as SearchTitleBarView?

        radioGroup?.setOnCheckedChangeListener(this)
        imgTitle.setImageResource(R.mipmap.ic_title_search)
        titleLeft.visibility = View.GONE
        titleMiddle.setText(getString(R.string.comm_merchant))
        titleMiddle.visibility = View.VISIBLE
        imgTitle.visibility = View.VISIBLE

        presenter = MrchFragmentPresenter(this)
        // mActivity!! throws if the fragment has no activity at this point.
        adapter = EMSMerchantAdapter(mActivity!!, mrchList)
        listViewMrch!!.setAdapter(adapter)
        listViewMrch!!.setOnItemClickListener(this)
        listViewMrch!!.setOnRefreshListener(object : RefreshListView.OnRefreshListener {
            override fun onDownPullRefresh() {
                // The header is hidden at once, without waiting for the response.
                listViewMrch!!.hideHeaderView()
                // Resetting page to 1 makes updateMrchList replace the rows instead of appending
                // them.
                page = 1
                presenter?.getMrchList(getMrchListReqBean())
                presenter?.getMrchRegSummary()
            }

            override fun onLoadingMore() {
                // isLoadMore increments page itself, so the request built here asks for the next
                // page.
                if (isLoadMore()) {
                    presenter?.getMrchList(getMrchListReqBean())
                } else {
                    listViewMrch?.hideFooterView()
                }
            }
        })
        presenter?.getMrchRegSummary()
        presenter?.getMrchList(getMrchListReqBean())
        textSearch!!.setTextChangeListenr(object : SearchTitleBarView.OnTextValueChangListener {
            override fun onTextValueChange(value: String) {
                // Clearing the search reloads page 1 from the presenter, while non-empty text only
                // filters rows the adapter already holds.
                if (StringUtils.isEmpty(value)) {
                    page = 1
                    presenter?.getMrchList(getMrchListReqBean())
                } else {
                    adapter?.getFilter()?.filter(value)
                }
            }

        })
        adapter!!.setUpdateOutViewValueInterface(object : UpdateOutViewValueInterface {
            override fun update(value: String) {
                // When the adapter reports a non-empty value, the list is reloaded with the
                // current page, tab and search text.
                if (!StringUtils.isEmpty(value)) {
                    presenter?.getMrchList(getMrchListReqBean())
                }
            }

        })
    }

    override fun updateData() {
        super.updateData()
        // Reloads the list and the summary only when the stored flag reads true.
        if (AppConfig.getBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, false)) {
            presenter?.getMrchList(getMrchListReqBean())
            presenter?.getMrchRegSummary()
            AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, true);
        }
    }

    fun isLoadMore(): Boolean {
        // For example, with maxSize 45 and 40 rows loaded, page moves from 2 to 3 and the method
        // returns true; with 45 rows loaded it returns false and the footer is hidden.
        if (adapter!!.count < maxSize) {
            page++
            return true
        } else {
            return false
        }
    }

    override fun initData() {
        initView()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (CanClickUtils.isCanClick()) {
            // The tap is handled only when CanClickUtils.isCanClick returns true, and a null
            // mrchNo is passed on as an empty string.
            val bean = parent?.adapter?.getItem(position) as MrchantBean
            MerchantDetailActivityNew.start(mActivity!!, bean.mrchNo ?: "")
        }
    }

    override fun onCheckedChanged(group: RadioGroup, @IdRes checkedId: Int) {
        // Any other checked id is ignored.
        when (checkedId) {
            R.id.rb_dear_success -> changeSelect(DEAR_SUCC)
            R.id.rb_dear_ing -> changeSelect(DEARING)
            R.id.rb_dear_fail -> changeSelect(DEAR_FAIL)
        }
    }

    override fun updateNum(rsp: MrchRegResp) {
        // The three counts from the summary response are formatted into the tab labels.
        rbDearSucc!!.text = getString(R.string.comm_dear_success, rsp.successNum)
        rbDearing!!.text = getString(R.string.comm_dear_ing, rsp.processNum)
        rbDearFail!!.text = getString(R.string.comm_dear_fail, rsp.rejecteNum)
    }

    private fun changeSelect(select: String) {
        // Checking the tab that is already applied does nothing, so no duplicate request is sent.
        if (!select.equals(curSelect)) {
            page = 1
            curSelect = select
            mrchStatus.clear()
            if (curSelect == DEAR_SUCC) {
                // The success tab sends code 4 only.
                mrchStatus.add(4)
            } else if (curSelect == DEARING) {
                // The in-progress tab sends codes 1, 2, 3, 6 and 7 together.
                mrchStatus.add(1)
                mrchStatus.add(2)
                mrchStatus.add(3)
                mrchStatus.add(6)
                mrchStatus.add(7)
            } else if (curSelect == DEAR_FAIL) {
                // The fail tab sends code 5 only.
                mrchStatus.add(5)
            }
            presenter?.getMrchList(getMrchListReqBean())
        }
    }

    fun getMrchListReqBean(): MrchListBean {
        val mrchListBean = MrchListBean()
        mrchListBean.page = page
        mrchListBean.mrchStatus = mrchStatus
        // The text is trimmed, and blank text leaves mrchName unset, so the request is not
        // narrowed by name.
        val searchName = textSearch!!.input!!.text.toString().trim()
        if (!StringUtils.isEmpty(searchName)){
            mrchListBean.mrchName = searchName
        }
        return mrchListBean
    }

    override fun updateMrchList(beans: MutableList<MrchantBean>, totalSize: Int) {
        listViewMrch!!.hideFooterView()
        // maxSize is updated before the rows are applied, so the next isLoadMore sees the new
        // total.
        maxSize = totalSize
        // Page 1 means a fresh query, from a refresh, tab change, cleared search or the first
        // load, so the rows are replaced; any later page appends them.
        if (page == 1) {
            adapter!!.upData(beans)
        } else {
            adapter!!.addData(beans)
        }
    }

    companion object {
        /**
         * These keys are compared only against curSelect inside this class.
         */
        private val DEARING = "DEARING"
        private val DEAR_FAIL = "DEAR_FAIL"
        private val DEAR_SUCC = "DEAR_SUCC"
    }
}
