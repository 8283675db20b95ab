/*
 * Shows a paged list of equipment orders for a chosen date range, lets the user filter it by
 * merchant name or phone, and acts on single orders (pay, confirm delivery, open details). Every
 * load goes through refreshList, which builds an OrderEquipListParam from mStartTime, mEndTime,
 * the search word and mPage and passes it to the presenter. The presenter answers through
 * onGetOrderListSuccessNew or onGetOrderListError. The pull-to-refresh, load-more, event and
 * search paths share mPage and the isLoadMore field: refreshes reset them to page 1, load-more
 * advances them, and the callbacks use them to choose between replacing and appending rows and to
 * pick which loading indicator to finish. While a local search result is shown, mFilteredInfos
 * replaces mOrderInfos as the list that click indices refer to.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.ResultActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IMainOrderListView
import com.alberix.huilaidian.nagent.ui.adapter.BillItem
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState
import com.alberix.huilaidian.nagent.ui.adapter.MainBillListAdapter
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.showRangeTimePickerDialog
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.disposables.Disposable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.android.synthetic.main.activity_main_bill_list_new.*
import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment2

class MainOrderListActivityNew : BaseActivity(), IMainOrderListView {
    /**
     * Request dates are sent as yyyyMMdd, so the hour, minute and second set by
     * setCalendarFullSecond never reach the request; only the day chosen for each end matters.
     */
    private val mDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)

    /**
     * Page number sent with each request, starting at 1. isLoadMore() increments it, every refresh
     * path resets it to 1, and a failed load-more decrements it again.
     */
    var mPage = 1

    /**
     * True while the latest request is a load-more rather than a refresh. The result callbacks
     * read it to decide whether to finish the refresh header or the load-more footer.
     */
    @JvmField
    var isLoadMore = false

    private var mAutoSearch: Disposable? = null

    override fun getLayoutId(): Int = R.layout.activity_main_bill_list_new
    override fun getTitleId(): Int = R.string.nagent_bill_list_title

    val mAdapter = MainBillListAdapter()
    /**
     * Applied start of the query range, mutated in place by setCalendarFullSecond; mEndTime stays
     * null until a range is first accepted, and until then refreshList uses a copy of the start as
     * the end.
     */
    private val mStartTime = Calendar.getInstance()
    private var mEndTime: Calendar? = null
    private var mIsMonthMode = true

    var mPresenter: IMainOrderListPresenter? = null
    var mOrderInfos: MutableList<OrderInfo> = mutableListOf()

    /**
     * Last values picked in the dialog, used to preset it when it reopens. The listener assigns
     * them before validating, so a rejected range is still shown next time.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null

    /**
     * Server-reported total across all pages; load-more compares the shown row count against it.
     */
    private var mTotalSize = 0

    // Rows shown by the local search, or null while the adapter shows mOrderInfos.
    private var mFilteredInfos: List<OrderInfo>? = null

    /**
     * Validates the picked range before applying it. Example: a start on the 15th of one month
     * plus 3 months gives the 15th three months later; an end one day after that is rejected,
     * while an end on that same day is accepted. Only an accepted range is copied into mStartTime
     * and mEndTime, which are separate Calendar instances, so later in-place edits don't touch the
     * dialog's values.
     */
    private val mRangeTimePositiveClickListener = { dialog: RangeTimePickerDialogFragment2, startTime: Calendar?, endTime: Calendar? ->
        mRangeStartTime = startTime
        mRangeEndTime = endTime

        val search = toolBar.searchView?.query?.toString()

        val leastSearchTime = Calendar.getInstance()
        val maxSearchTime = Calendar.getInstance()
        leastSearchTime.time = startTime?.time
        maxSearchTime.time = endTime?.time ?: startTime?.time

        leastSearchTime.add(Calendar.MONTH, 3)

        when {
            //  结束时间没有选择，toast提示
            endTime == null -> ToastUtils.toast("请选择结束日期")
            //  结束时间不能小于开始时间
            endTime.timeInMillis < startTime?.timeInMillis ?: 0 -> ToastUtils.toast("结束时间不能小于开始时间")
            //  跨度不能超过3个自然月
            leastSearchTime < maxSearchTime -> {
                ToastUtils.toast("当前仅支持查找3个自然月跨度的账单")
            }
            else -> {
                dialog.dismiss()
                mIsMonthMode = dialog.isMonthMode
                mStartTime.time = startTime?.time
                if (mEndTime == null) {
                    mEndTime = Calendar.getInstance()
                }
                mEndTime?.time = endTime.time
                updateDisplayView()
                refreshList(search)
            }
        }
    }

    private fun initListView() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        rvList.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also { it.setDrawable(resources.getDrawable(R.drawable.divider_device_bill_list)) })
        // Indices come from the displayed list, so the filtered list is used while a search result
        // is shown; otherwise a row index would point at the wrong order. States other than
        // AWAIT_PAY and AWAIT_DELIVERY do nothing.
        mAdapter.setOnActionBtnClickListener { index: Int ->
            (mFilteredInfos ?: mOrderInfos).getOrNull(index)?.let {
                if (it.state == BillItemState.AWAIT_PAY) {
                    OrderPayActivity.start(this, it.orderNo ?: "")
                } else if (it.state == BillItemState.AWAIT_DELIVERY) {
                    popConfirmAndCancelDialog("确认交货", "是否确认设备已交付商户？") {
                        // The progress shown here is closed by onDeliveriedFail, or on success by
                        // the list reload that onDeliveriedSuccess starts.
                        showProgress("")
                        mPresenter?.goodsDeliveried(it.orderNo ?: "")
                    }
                }
            }
        }
        mAdapter.setOnItemClickListener { index: Int ->
            (mFilteredInfos ?: mOrderInfos).getOrNull(index).also {
                // The order number may be null if the index falls outside the list; it is passed
                // on unchanged.
                OrderDetailActivityNew.start(this, it?.orderNo)
            }
        }
    }

    /**
     * Has the side effect of advancing mPage when more rows exist. Example: 10 rows shown and a
     * total of 25 gives true and moves the page from 1 to 2. itemCount counts the adapter's
     * current list, which is the filtered one while a search result is shown.
     */
    private fun isLoadMore(): Boolean {
        if (mAdapter.itemCount < mTotalSize) {
            mPage++
            return true
        }
        return false
    }

    /**
     * Called with the size of the page just received, not with the size of the whole accumulated
     * list.
     */
    private fun notifyEmptyView(size: Int) {
        if (size == 0) {
            llListEmptyView.visibility = View.VISIBLE
            rvList.visibility = View.GONE
        } else {
            llListEmptyView.visibility = View.GONE
            rvList.visibility = View.VISIBLE
        }
    }

    fun refreshList(word: String? = null) {
        // Clears the no-more-data state left by an earlier load, so the footer can load again for
        // the new query.
        swipe_container.setNoMoreData(false)
        mPresenter?.getOrderEquipList(
            OrderEquipListParam().also {
                // With no end chosen yet, the range collapses to the start's own day or month.
                // setCalendarFullSecond then widens it in month mode.
                val endTime = mEndTime ?: Calendar.getInstance().also { calendar ->
                    calendar.time = mStartTime.time
                }
                setCalendarFullSecond(mStartTime, endTime)
                it.beginTime = mDateFormat.format(mStartTime.time)
                it.endTime = mDateFormat.format(endTime.time)
                // A search word that parses as a Long is sent as the phone number; any other word,
                // and null, goes out as the merchant name. For example, "13800" is treated as a
                // phone number and "abc" as a name.
                if (word?.toLongOrNull() != null) {
                    it.mrchPhoneNo = word
                } else {
                    it.mrchName = word
                }
                it.page = mPage
                it.pageSize = 10
            }
        )
    }

    /**
     * 根据[isMonthMode]设置日期闭区间的结束时间末秒
     */
    private fun setCalendarFullSecond(start: Calendar = mStartTime, end: Calendar? = null, isMonthMode: Boolean = mIsMonthMode) {
        // In month mode the range is widened to whole months. For example, a start on the 17th
        // becomes the 1st, and an end in a 30-day month becomes the 30th. When end is null, only
        // the start is adjusted.
        if (isMonthMode) {
            start.set(Calendar.DAY_OF_MONTH, 1)
            end?.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH))
        }
        start.set(Calendar.HOUR_OF_DAY, 0)
        end?.set(Calendar.HOUR_OF_DAY, 23)
        start.set(Calendar.MINUTE, 0)
        end?.set(Calendar.MINUTE, 59)
        start.set(Calendar.SECOND, 0)
        end?.set(Calendar.SECOND, 59)
    }

    private fun showTimeInterval() {
        showRangeTimePickerDialog(
            mRangeStartTime, mRangeEndTime, !mIsMonthMode,
            mRangeTimePositiveClickListener = mRangeTimePositiveClickListener
        )
    }

    /**
     * Shows one line when start and end format the same, for example both in the same month in
     * month mode, and two lines otherwise.
     */
    private fun updateDisplayView(displayView: TextView = tvTimeFilter, monthMode: Boolean = mIsMonthMode) {
        displayView.text = StringBuilder().also {
            val pattern = if (monthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
            val startTimeDisplay = pattern.format(mStartTime.time)
            it.append(startTimeDisplay)
            val endTimeDisplay = if (mEndTime != null) {
                pattern.format(mEndTime!!.time)
            } else {
                startTimeDisplay
            }
            if (startTimeDisplay != endTimeDisplay) {
                it.append("\n$endTimeDisplay")
            }
        }.toString()
    }

    override fun initView() {
        // The presenter must exist before refreshList, because that method calls it through a safe
        // call and would silently send nothing.
        mPresenter = OrderPresenterFactory.getOrderListPresenter(this)
        initTitleBar()
        initListView()
        tvTimeFilter.onClick {
            showTimeInterval()
        }
        // Called with its defaults, this snaps only mStartTime, for example to the first of the
        // current month, since mEndTime is still null.
        setCalendarFullSecond()
        showProgress("")

        refreshList()


        // An external order-list event reloads page 1, keeping whatever query the search view
        // currently holds.
        OrderListEvent.subscribe {
            isLoadMore = false
            mPage = 1
            val search = toolBar.searchView?.query?.toString()
            refreshList(search)
        }

        //下拉刷新监听
        swipe_container?.setOnRefreshListener(OnRefreshListener {
            mPage = 1
            isLoadMore = false
            val search = toolBar.searchView?.query?.toString()
            refreshList(search)
        })
        //上拉加载监听
        swipe_container?.setOnLoadMoreListener(OnLoadMoreListener {
            // If isLoadMore() finds no more rows, the footer is closed after 1000 ms and marked as
            // having no more data.
            if (isLoadMore()) {
                isLoadMore = true
                val search = toolBar.searchView?.query?.toString()
                refreshList(search)
            } else {
                swipe_container?.finishLoadMore(1000, true, true)
            }
        })
    }

    private fun initTitleBar() {
        toolBar.setRightActionIcon(R.mipmap.ic_title_search) {
            toolBar.expandSearchView(
                ConfigBuilder<OrderInfo>().also { builder ->
                    builder.queryData = mOrderInfos.toList()
                    builder.queryHint = "输入商户名称或联系方式"
                    builder.textCancelColorStateList = getColorStateList(R.color.txt_color_normal)
                    builder.queryProperty = listOf(
                        OrderInfo::mrchName,
                        OrderInfo::mrchPhoneNo)
                    builder.queryCompleteListener = {
                        if (it.isNotEmpty()) {
                            mFilteredInfos = it
                            mAdapter.submitList(it)
                            mAdapter.notifyDataSetChanged()
                        } else {
                            isLoadMore = false
                            mPage = 1
                            val search = toolBar.searchView?.query?.toString()
                            refreshList(search)
                        }

                    }
                    // Closing the search drops the filter and shows every loaded row again.
                    builder.onQueryCloseListener = {
                        mFilteredInfos = null
                        mAdapter.submitList(mOrderInfos.toList())
                        mAdapter.notifyDataSetChanged()
                        toolBar.hideSoftKeyboard()
                        false
                    }
                }
            )
        }
    }

    /**
     * Left empty; list results for this screen arrive through onGetOrderListSuccessNew.
     */
    override fun onGetOrderListSuccess(detailResp: OrderEquipDetailResp) {
    }

    override fun onGetOrderListSuccessNew(parm: OrderEquipListRespParam) {
        if (!isLoadMore) {
            swipe_container?.finishRefresh(500)
        }
        hideProgress()
        mTotalSize = parm.totalSize
        val orderNewList = parm.orderInfos
        // Page 1 replaces the rows; later pages append to them. Any server result ends local
        // filtering, so the adapter and click indices go back to mOrderInfos.
        if (mPage == 1) {
            mOrderInfos?.clear()
        }
        orderNewList?.let {
            for (orderNew in it) {
                mOrderInfos.add(orderNew)
            }
        }
        mFilteredInfos = null
        mAdapter.submitList(mOrderInfos as List<BillItem>)
        mAdapter.notifyDataSetChanged()
        notifyEmptyView(orderNewList?.size ?: 0)

        // Example: with a total of 25 and 10 rows per page, the footer is marked as having no more
        // data once page 3 brings the count to 25.
        if (mOrderInfos.size >= mTotalSize) {
            swipe_container?.finishLoadMore(500, true, true)
        } else {
            swipe_container?.finishLoadMore(500, true, false)
        }
    }

    override fun onGetOrderListError(t: Throwable) {
        hideProgress()
        // Undoes the increment made by isLoadMore(), so the next load-more asks for the same page
        // again. For example, a failed page 3 leaves mPage at 2. Both indicators are closed as
        // failed without being marked as having no more data.
        if (isLoadMore) {
            if (mPage > 1) {
                mPage--
            }
            swipe_container?.finishLoadMore(0, false, false)
        } else {
            swipe_container?.finishRefresh(0, false, false)
        }
        ToastUtils.toast("加载失败")
        t.printStackTrace()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAutoSearch?.isDisposed != true) {
            mAutoSearch?.dispose()
        }
        // Releases the presenter and the event subscription that initView set up.
        mPresenter?.onDestroy()
        OrderListEvent.unSubscribe()
    }

    override fun onDeliveriedSuccess() {
        // Reloads from page 1 with no search word, so any search filter is dropped.
        isLoadMore = false
        // hideProgress isn't called here; the reload's success or error callback closes the
        // progress shown before delivery.
        mPage = 1
        refreshList()
    }

    override fun onDeliveriedFail(msg: String) {
        hideProgress()
        // Shows the failure screen with the message supplied by the presenter.
        ResultActivity.start(this, false, "交货失败", msg)
    }

    companion object {
        /**
         * Display patterns for the time filter label; updateDisplayView picks one according to
         * month or day mode.
         */
        private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
    }
}
