/*
 * Shows a paged merchant list that can be narrowed by a status tab, a search box and a month or
 * day date range, plus summary counts. initView (run from initData) wires the views, adapter,
 * presenter and listeners, then requests the first page. All list requests are built by
 * getMrchListReqBean from shared state: mPage, mMrchStatus, mStartTime, mEndTime and mIsMonthMode.
 * The presenter answers through updateMrchList, refreshSucess, loadMoreSucess and the fail
 * callbacks. Setting mPage to 1 before a request makes updateMrchList replace the list instead of
 * appending to it.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivityNew
import com.alberix.huilaidian.nagent.ui.adapter.RefreshAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewValueInterface
import com.alberix.huilaidian.nagent.ui.widget.SearchTitleBarView
import com.alberix.huilaidian.nagent.ui.widget.dialog.BillsTimeIntervalDialog
import com.alberix.huilaidian.nagent.ui.widget.select.OnSelectListener
import com.alberix.huilaidian.nagent.ui.widget.select.SelectItemView
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class EmsMerchantFragment : BaseFragment(), MerchantFragmentView, AdapterView.OnItemClickListener, OnSelectListener {

    private lateinit var  titleLeft : TextView
    private lateinit var titleMiddle : TextView
    private lateinit var imgTitle : ImageView
    var listViewMrch: RecyclerView? = null
    var mAdapter: RefreshAdapter? = null
    /**
     * Total count from the last list response; compared with the adapter's itemCount to decide
     * whether another page can be loaded.
     */
    var maxSize : Int = 0
    var presenter : MrchFragmentPresenter? = null//Presenter 对象
    var textSearch : SearchTitleBarView? = null
    var selectTable: SelectItemView? = null
    var transType = 0
    /**
     * Page sent in each request; the value 1 makes updateMrchList clear the existing items first.
     */
    var mPage = 1

    /**
     * Starts empty, so the changeSelect(DEARING) call in initView always differs from it and
     * triggers the first load.
     */
    private var curSelect: String = ""

    //商户列表数据
    var  mrchList: MutableList<MrchantBean> = mutableListOf()

    /**
     * Status codes sent as the list filter; changeSelect clears and refills this list.
     */
    var mMrchStatus:MutableList<Int> = mutableListOf()
    /**
     * Start of the query range; it defaults to now and is changed in place, never replaced.
     */
    private val mStartTime = Calendar.getInstance()
    /**
     * A null value means the range covers only the start period.
     */
    private var mEndTime:Calendar? = null

    /**
     * True means whole-month ranges shown as yyyy-MM; false means days shown as yyyy-MM-dd.
     */
    private var mIsMonthMode = true

    /**
     * Opens the picker seeded with the current range; on confirm it normalizes, checks the span,
     * stores the range and reloads page 1.
     */
    private fun timeInterval(){
        val dialog = BillsTimeIntervalDialog(mActivity)
        dialog.setMonthMode(mIsMonthMode)

        dialog.setStartTime(mStartTime)
        mEndTime?.let {
            dialog.setEndTime(it)
        }

        dialog.setOnPickerConfirmListener { dialog, isMonth, startTime, endTime ->

            setCalendarFullSecond(startTime, endTime, isMonth)

            val startMonth = Calendar.getInstance()
            startMonth.time = startTime.time

            val endMonth = Calendar.getInstance()
            endMonth.time = endTime?.time ?: startTime.time

            // Example: a start of Jan 1 plus 3 months gives Apr 1. An end of Mar 31 23:59:59 is
            // earlier and accepted; Apr 30 is later, so a toast shows and the dialog stays open. A
            // null end equals the start and always passes.
            startMonth.add(Calendar.MONTH, 3)
            if (startMonth < endMonth) {
                ToastUtils.toast("当前仅支持查找3个自然月跨度的账单")
                return@setOnPickerConfirmListener
            }

            dialog.dismiss()

            mIsMonthMode = isMonth

            // Copies the time into the existing Calendar because mStartTime is a val.
            mStartTime.time = startTime.time
            if (endTime != null) {
                if (mEndTime == null) {
                    mEndTime = Calendar.getInstance()
                }
                mEndTime?.time = endTime.time
            } else {
                mEndTime = null
            }

            updateDisplayView()
            refreshList()
        }
        dialog.show()
    }

    /**
     * Also clears the no-more-data state so load-more works again after the range changes.
     */
    private fun refreshList() {
        mPage = 1
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
        presenter?.getMrchList(getMrchListReqBean())
    }

    /**
     * Only the fields down to seconds are set; milliseconds keep whatever the Calendar held. With
     * the default null end, only the start is touched.
     */
    private fun setCalendarFullSecond(start:Calendar = mStartTime, end:Calendar? = null, isMonthMode:Boolean = mIsMonthMode){
        if (isMonthMode) {
            start.set(Calendar.DAY_OF_MONTH, 1)

            // Uses the end month's real length, e.g. 29 for February 2024; the 0 fallback is only
            // reached when end is null, and then nothing is set.
            val endMaxDay = end?.getActualMaximum(Calendar.DAY_OF_MONTH) ?: 0
            end?.set(Calendar.DAY_OF_MONTH,endMaxDay)
        }

        start.set(Calendar.HOUR_OF_DAY ,0)
        end?.set(Calendar.HOUR_OF_DAY ,23)

        start.set(Calendar.MINUTE ,0)
        end?.set(Calendar.MINUTE ,59)

        start.set(Calendar.SECOND ,0)
        end?.set(Calendar.SECOND ,59)
    }

    /**
     * Example: month mode from 2024-01 to 2024-03 shows two lines; a range inside one month shows
     * only "2024-01".
     */
    private fun updateDisplayView(displayView: TextView = view!!.findViewById(R.id.tvTimeInterval),
                                  monthMode: Boolean = mIsMonthMode){

        val stringBuilder = StringBuilder()

        val format = if(monthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT

        val start = format.format(mStartTime.time)
        stringBuilder.append(start)

        val end = mEndTime?.let {
            format.format(it.time)
        } ?: start

        if(start != end){
            val newLine = "\n$end"
            stringBuilder.append(newLine)
        }

        displayView.text = stringBuilder.toString()
    }

    /**
     * Has a side effect: it normalizes mStartTime in place. The end is a fresh copy, so mEndTime
     * is left unchanged. Dates go out as yyyyMMdd, so the hour settings never reach the request.
     */
    fun getMrchListReqBean(): MrchListBean {
        val req = MrchListBean()
        req.page = mPage

        req.mrchStatus = mMrchStatus

        val  search = textSearch?.input?.text.toString().trim()
        // A blank search leaves mrchName unset, so the name is not filtered.
        if (!StringUtils.isEmpty(search)) {
            req.mrchName = search
        }

        val end = Calendar.getInstance()
        end.time = mEndTime?.time ?: mStartTime.time
        setCalendarFullSecond(mStartTime, end, mIsMonthMode)

        req.beginTime = REFRESH_FORMAT.format(mStartTime.time)
        req.endTime = REFRESH_FORMAT.format(end.time)
        req.pageSize = 10
        return req
    }

    /**
     * 选项View，重定义状态
     */
    override fun onSelect(position: Int) {
        // Tab 0 selects the in-progress statuses and tab 1 the success status; any other position
        // is ignored.
        when(position){
            0-> changeSelect(DEARING)
            1-> changeSelect(DEAR_SUCC)
        }
    }

    companion object {
        private const val LIST_FIRST_PAGE_INDEX = 1
        private const val LIST_PAGE_SIZE = 30

        private var DEARING = "DEARING"
        private var DEAR_FAIL = "DEAR_FAIL"
        private var DEAR_SUCC = "DEAR_SUCC"

        /**
         * The month and day formats are for the on-screen range; REFRESH_FORMAT is for the request
         * dates.
         */
        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val PARAM_TIME_FORMAT = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    }


    /**
     * Uses view!! lookups, so it must run after the fragment view exists. The adapter is attached
     * before changeSelect sends the first list request, so the response has somewhere to land.
     */
    fun initView() {
        titleLeft = mFragmentView.findViewById(R.id.tv_title_left)
        titleMiddle = mFragmentView.findViewById(R.id.tv_title)
        imgTitle = mFragmentView.findViewById(R.id.img_title_right)
        listViewMrch = mFragmentView?.findViewById(R.id.listViewMrch)
        textSearch = mFragmentView?.findViewById((R.id.search_src_text))

        imgTitle.setImageResource(R.mipmap.ic_title_search)
        titleLeft.visibility = View.GONE
        titleMiddle.text = getString(R.string.comm_merchant)
        titleMiddle.visibility = View.VISIBLE
        imgTitle.visibility = View.VISIBLE
        textSearch?.input?.setHint("请输入商户名称查询")

        presenter = MrchFragmentPresenter(this)

        mAdapter = RefreshAdapter(mActivity!!, this.mrchList)
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        listViewMrch?.layoutManager = layoutManager
        listViewMrch?.adapter = mAdapter
        // Summary counts come back through updateNum.
        presenter?.getMrchRegSummary()
        changeSelect(DEARING)

        mAdapter?.setOnItemClickListener(object: RefreshAdapter.OnItemClickListener{
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                // Opens details only when CanClickUtils allows it and the row has data; a missing
                // merchant number is passed as an empty string.
                if(CanClickUtils.isCanClick() && data != null){
                    MerchantDetailActivityNew.start(mActivity!!, data.mrchNo ?: "")
                }
            }

        })

        //搜索过滤
        textSearch!!.setTextChangeListenr(object : SearchTitleBarView.OnTextValueChangListener {
            override fun onTextValueChange(value: String) {
                // Clearing the search reloads page 1 from the server; any other text filters the
                // adapter's loaded items locally.
                if(StringUtils.isEmpty(value)){
                    mPage = 1
                    presenter?.getMrchList(getMrchListReqBean())
                }else{
                    mAdapter?.filter?.filter(value)
                }
            }
        })

        mAdapter?.setUpdateOutViewValueInterface(object : UpdateOutViewValueInterface{
            override fun update(value: String) {
                // Adapter callback: a non-empty value reloads the list using the current page and
                // filters.
                if (!StringUtils.isEmpty(value)) {
                    presenter?.getMrchList(getMrchListReqBean())
                }
            }
        })

        selectTable = mFragmentView?.findViewById(R.id.select_table)
        selectTable?.addOnSelectListener(this)

        view!!.findViewById<TextView>(R.id.tvTimeInterval).setOnClickListener {
            timeInterval()
        }

        view!!.findViewById<Button>(R.id.btn_goto_income).setOnClickListener {
            startActivity(Intent(context, MerchantEnterActivity::class.java))
        }

        // Pull-to-refresh goes through presenter.refreshData, whose callbacks end the refresh
        // animation.
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container)
                .setOnRefreshListener {
                    mPage = 1
                    presenter?.refreshData(getMrchListReqBean())
                }
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container)
                .setOnLoadMoreListener {
                    // isLoadMore advances mPage before the request. When all items are shown, the
                    // load-more animation ends and it is marked as having no more data.
                    if (isLoadMore()) presenter?.loadMoreMrchs(getMrchListReqBean())
                    else view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container)
                            .finishLoadMore(1000, true, true)
                }
    }

    /**
     * The flag is set somewhere else; clearing it after the reload means one set causes one
     * reload.
     */
    override fun updateData() {
        super.updateData()
        //如果更新了，更新数据
        val isUpdate : Boolean
                = AppConfig.getBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, false)
        if(isUpdate){
            presenter?.getMrchList(getMrchListReqBean())
            presenter?.getMrchRegSummary()
            //存储更新状态
            AppConfig.setBooleanValue(Constants.KEY_IS_UPDATE_MERCH_LIST, false)
        }
    }

    /**
     * Example: 10 items shown with maxSize 25 moves mPage from 1 to 2 and returns true; 25 of 25
     * returns false and leaves mPage unchanged.
     */
    fun isLoadMore(): Boolean {
        var  pageSize = mAdapter?.itemCount ?: 0
        if (pageSize < maxSize) {
            mPage++
            return true
        }
        return false
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_ems
    }

    override fun initData() {
        initView()
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if(CanClickUtils.isCanClick()) {
            // Assumes the AdapterView's items are MrchantBean.
            val bean: MrchantBean = parent?.adapter?.getItem(position) as MrchantBean
            MerchantDetailActivityNew.start(mActivity!!, bean.mrchNo ?: "")
        }
    }

    override fun updateNum(rsp: MrchRegResp) {
        val tvMrchSum: TextView = view!!.findViewById(R.id.tv_mrch_sum)
        // The total is success plus processing plus rejected, e.g. 5+3+2 shows 10, with 5 shown as
        // successful.
        tvMrchSum.text = (rsp.successNum + rsp.processNum + rsp.rejecteNum).toString()
        val tvMrchDearingSuccess: TextView = view!!.findViewById(R.id.tv_mrch_dearing_success)
        tvMrchDearingSuccess.text = rsp.successNum.toString()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // An external event triggers autoRefresh, which runs the pull-to-refresh listener set in
        // initView.
        MerchantDataEvent.subscribe {
            this@EmsMerchantFragment.view?.findViewById<SmartRefreshLayout>(R.id.swipe_container)?.autoRefresh()
        }

    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the subscribe in onViewCreated.
        MerchantDataEvent.unSubscribe()
    }

    private fun changeSelect(select: String){
        // Selecting the current tab again does nothing; a new tab resets paging and rebuilds the
        // status filter.
        if(select != curSelect){
            mPage = 1
            view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
            curSelect = select
            //请求数据
            mMrchStatus.clear()

            // DEAR_SUCC sends 4; DEARING sends 1, 2, 3, 5, 6, 7 and 8; DEAR_FAIL sends 5.
            if(curSelect == DEAR_SUCC){
                mMrchStatus.add(4)
            }else if(curSelect == DEARING){
                mMrchStatus.add(1)
                mMrchStatus.add(2)
                mMrchStatus.add(3)
                mMrchStatus.add(5)
                mMrchStatus.add(6)
                mMrchStatus.add(7)
                mMrchStatus.add(8)
            }else if(curSelect == DEAR_FAIL){
                mMrchStatus.add(5)
            }

            presenter?.getMrchList(getMrchListReqBean())
        }

    }

    override fun updateMrchList(beans: MutableList<MrchantBean>, totalSize: Int) {
        maxSize = totalSize

        // Page 1 replaces the adapter's data and later pages append to it; both paths go through
        // addFooterItem.
        if (mPage ==1) {
            mAdapter?.mDatas?.clear()
            mAdapter?.addFooterItem(beans)
        } else {
            mAdapter?.addFooterItem(beans)
        }
        // An empty batch shows the no-result view, even on a later page.
        if ( beans.size > 0) view!!.findViewById<LinearLayout>(R.id.line_search_result).visibility = View.GONE
        else view!!.findViewById<LinearLayout>(R.id.line_search_result).visibility = View.VISIBLE

        // Load-more stays enabled only while fewer items are shown than the reported total.
        if ((mAdapter?.itemCount ?: 0) < maxSize) view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container)
                .finishLoadMore(500, true, false)
        else view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container)
                .finishLoadMore(500, true, true)
    }

    /**
     * Updates the list first, then ends the refresh animation.
     */
    override fun refreshSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container).finishRefresh(500)
    }

    /**
     * Ends the refresh animation and leaves the list as it is; code and reason are not used.
     */
    override fun refreshFail(code: String?, reason: String?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container).finishRefresh(500)
    }

    override fun loadMoreSucess(beans: MutableList<MrchantBean>, totalSize: Int) {
        updateMrchList(beans, totalSize)
    }

    /**
     * Ends the load-more animation and leaves the list unchanged.
     */
    override fun loadMoreFail(code: String?, reason: String?) {
        view!!.findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(500)
    }

}
