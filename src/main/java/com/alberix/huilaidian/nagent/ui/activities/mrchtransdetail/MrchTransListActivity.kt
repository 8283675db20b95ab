/*
 * Shows a merchant's transaction list with paging, pull-to-refresh, three quick selectors (time
 * range, trade status, pay channel) and a filter dialog. Each selector and the dialog write into
 * one shared request object, reqParam, and then trigger a refresh. The refresh listener resets
 * mPage to 1, and getMrchTransList sends both the list request and the summary request through the
 * presenter. Results come back through the MrchTransListView callbacks into updateView, which
 * replaces or appends rows and tells the swipe container whether more pages remain. mStartTime and
 * mEndTime hold the chosen range; setCalendarFullSecond widens it to whole days, and setSelectTime
 * copies it into reqParam as timestamps.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchTransType
import com.alberix.huilaidian.nagent.common.SubTransType
import com.alberix.huilaidian.nagent.common.TransStatus
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTradeInfo
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.MrchTransRefreshAdapter
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.dialog.MrchTransFilterDialogNew
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.util.AmountUtil
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.onClick

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import kotlinx.android.synthetic.main.activity_mrch_trade_list.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

/**
 * 商户交易列表
 */
class MrchTransListActivity : BaseActivity(), View.OnClickListener, MrchTransListView {
    /**
     * Holds the rows. Its item count is compared with mTotalSize to decide whether another page
     * exists.
     */
    private var mAdapter: MrchTransRefreshAdapter? = null
    /**
     * An empty list created in initView and handed to the adapter; nothing else in this class
     * fills it.
     */
    private var data: MutableList<MrchTradeInfo>? = null
    private var presenter: MrchTransPressenter? = null
    /**
     * Shared request state, changed by the selectors, setSelectTime and the filter dialog.
     * selectSure replaces it with the presenter's result, and every reqParam?. assignment is
     * skipped while it is null.
     */
    var reqParam: MrchTransListReqParam? = MrchTransListReqParam()
    /**
     * Number of pages currently shown. It is 1 after a refresh and moves up only in
     * loadMoreTransListSucess.
     */
    var mPage = 1
    /**
     * Total count reported by the server, stored by updateView.
     */
    var mTotalSize: Int = 0
    /**
     * The three label arrays are loaded in initSelectData and indexed by selector position. They
     * must be loaded before selectTimeType, selectTradeState or selectPayChannel run, or the
     * lateinit access throws.
     */
    private lateinit var mListTransStatus: Array<String>
    private lateinit var mListChannel: Array<String>
    private lateinit var mListTime: Array<String>
    /**
     * Stays null until a time selector or a filter date sets it.
     */
    private var mStartTime: Calendar? = null
    private var mEndTime: Calendar? = null
    //选择支付方式
    internal var selectPayChannelTypePosition = 0
    //选择交易状态
    internal var selectTradeStateTypePosition = 0
    //选择时间
    internal var selectTimeTypePosition = 0
    /**
     * Built once by initFitler. The same instance is passed to every filter dialog opened.
     */
    var filterOptions: FilterOptions? = null

    /**
     * 入口更新选择器的值
     */
    private fun entryUpdateSelect() {
        // LOGIN_TYPE_DAY and any unknown type pick time index 0 (today only). LOGIN_TYPE_MONTH
        // picks index 5 (the 1st of this month through today).
        when (intent.getIntExtra(LOGIN_TYPE, 0)) {
            LOGIN_TYPE_DAY -> {
                selectTimeType(0)
            }
            LOGIN_TYPE_MONTH -> {
                selectTimeType(5)
            }
            else -> {
                selectTimeType(0)
            }
        }
        // Applies pay channel 0 and trade state 1 (sale, success) to reqParam and the labels.
        selectPayChannel(0)
        selectTradeState(1)
    }

    /**
     * 交易列表网络请求
     * @param isRefresh true：重置数据，false：继续加载
     */
    private fun getMrchTransList(isRefresh: Boolean = true) {
        // Clears the footer's no-more-data flag before every request, so loading can resume after
        // an earlier last page.
        swipe_container.setNoMoreData(false)
        // mPage must already be set: the refresh listener resets it to 1, and load more requests
        // the page after mPage, which is advanced only once that page arrives.
        reqParam?.setPage(if (isRefresh) mPage else mPage + 1)
        presenter?.getMrchTransList(reqParam,isRefresh)
        // The summary uses the same reqParam, so the totals match the list filters; it is re-sent
        // on load-more as well.
        presenter?.getSummary(reqParam)
    }

    private fun initSelectData() {
        // 选择时间
        mListTime = resources.getStringArray(R.array.arr_trans_time_type)
        // The label is only a placeholder; entryUpdateSelect overwrites it right after.
        select_timeType.setText(mListTime[0])
        // isUpdateText is false because selectTimeType sets the label itself. The stored position
        // makes the sheet reopen with that row highlighted, and autoRefresh goes through the
        // refresh listener, which resets mPage.
        select_timeType.addSelectClick(mListTime, SELECT_TIME_TYPE, false) {
            selectTimeTypePosition = it
            selectTimeType(it)
            swipe_container.autoRefresh()
        }

        // 交易状态
        mListTransStatus = resources.getStringArray(R.array.arr_trade_status_new)
        select_tradeState.setText(mListTransStatus[0])
        select_tradeState.addSelectClick(mListTransStatus, SELECT_TRADE_STATE_TYPE, false) {
            selectTradeStateTypePosition = it
            selectTradeState(it)
            swipe_container.autoRefresh()
        }

        // 支付方式
        mListChannel = resources.getStringArray(R.array.arr_subTransType)
        select_payChannel.setText(mListChannel[0])
        select_payChannel.addSelectClick(mListChannel, SELECT_PAY_CHANNEL_TYPE, false) {
            selectPayChannelTypePosition = it
            selectPayChannel(it)
            swipe_container.autoRefresh()
        }


    }

    /**
     * 是否可以加载更多
     */
    private fun isLoadMore(): Boolean {
        // The `?:` operator binds tighter than `<`, so this compares (item count, or 0 with no
        // adapter) against mTotalSize. The page is not advanced here; it moves on only when a
        // load-more request succeeds.
        if (mAdapter?.getItemCount() ?: 0 < mTotalSize) {
            return true
        }
        return false
    }

    /**
     * 选择支付方式
     */
    private fun selectPayChannel(which: Int) {
        // Index 0 sets payChannel to an empty string. Indexes 1 to 4 map to sub-transaction codes.
        // Any other index changes only the label.
        select_payChannel.setText(mListChannel[which])
        when (which) {
            0 -> {
                reqParam?.payChannel = ""
            }
            1 -> {
                reqParam?.payChannel = SubTransType.WX.code
            }
            2 -> {
                reqParam?.payChannel = SubTransType.ALI.code
            }
            3 -> {
                reqParam?.payChannel = SubTransType.UNIONPAY.code
            }
            4 -> {
                reqParam?.payChannel = SubTransType.BANK.code
            }
        }
    }

    /**
     * 筛选确定
     */
    private fun selectSure(options: FilterOptions?) {
        //筛选箭头向下
        tv_title_right.isUp().invoke(false)
        // For option type 3, each filter bean sets tv_org_name to its showName, or to the user
        // name when that is blank. The last bean wins.
        options?.options?.forEach {
            if (it.optionType == 3) {
                it.filterBeans.forEach {
                    if (!it.showName.isNullOrEmpty()) tv_org_name.text = it.showName
                    else tv_org_name.text = AppConfig.getUser()?.userName
                }
            }
        }
        // Dialog dates are turned into Calendars. A missing date leaves the earlier mStartTime or
        // mEndTime in place.
        options?.startDate?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it;
            mStartTime = calendar

        }
        options?.endDate?.let {
            val calendar = Calendar.getInstance()
            calendar.time = it;
            mEndTime = calendar


        }
        // Order matters: the range is widened, written into reqParam, shown, and only then handed
        // to filterToMrchListBean along with the current reqParam. The returned object becomes the
        // new reqParam.
        setCalendarFullSecond()
        setSelectTime()
        updateDisplayView()
        reqParam = presenter?.filterToMrchListBean(options ?: FilterOptions(), reqParam)
        swipe_container.autoRefresh()
    }

    /**
     * 选择日期 day_type
     *
     * @param which
     */
    private fun selectTimeType(which: Int) {
        if (mListTime == null)
        else select_timeType.setText(mListTime[which])
        // Each index sets a range ending on the same day, except index 1. Index 0 is today; 1 is
        // yesterday only; 2 is two days ago to today; 3 is six days back (seven days inclusive); 4
        // is 30 days back; 5 starts on the 1st of this month. For example, index 3 on the 10th
        // gives the 4th at 00:00:00 to the 10th at 23:59:59. Other indexes leave the old range.
        when (which) {
            0 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
            }
            1 -> {
                mStartTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DATE, -1)
                mEndTime = Calendar.getInstance()
                mEndTime?.add(Calendar.DATE, -1)
                // Logs the start of yesterday as yyyy-MM-dd.
                mStartTime?.time.let {
                    var updateTime = MODE_DAY_FORMAT.format(it)
                    TLog.d("", "selectTimeType", updateTime)
                }
            }
            2 -> {
                mStartTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DATE, -2)
                mEndTime = Calendar.getInstance()
            }
            3 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DATE, -6)
            }
            4 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
                mStartTime?.add(Calendar.DATE, -30)
            }
            5 -> {
                mStartTime = Calendar.getInstance()
                mEndTime = Calendar.getInstance()
                mStartTime?.set(Calendar.DAY_OF_MONTH, 1)

            }
        }
        // After this call, setSelectTime writes the range into reqParam.
        setCalendarFullSecond(mStartTime, mEndTime)
        setSelectTime()
    }

    /**
     * 选择交易状态
     *
     * @param which
     */
    private fun selectTradeState(which: Int) {
        select_tradeState.setText(mListTransStatus[which])
        // Indexes 1 to 3 filter sales by status. Indexes 4 to 6 use both refund codes with the
        // same three statuses. Indexes 0 and 7 send an empty transTypes array.
        when (which) {
            0 -> { /**全部**/
                reqParam?.transTypes = arrayOf()
                reqParam?.tradeStatus = ""
            }
            1 -> { /**成功**/
                reqParam?.transTypes = arrayOf(MrchTransType.SALE.code)
                reqParam?.tradeStatus = TransStatus.SUCCESS.code

            }
            2 -> {/**失败**/
                reqParam?.transTypes = arrayOf(MrchTransType.SALE.code)
                reqParam?.tradeStatus = TransStatus.FAIL.code

            }
            3 -> {/**待付款**/
                reqParam?.transTypes = arrayOf(MrchTransType.SALE.code)
                reqParam?.tradeStatus = TransStatus.UNPAID.code

            }
            4 -> {/**退款成功**/
                reqParam?.transTypes = arrayOf(MrchTransType.REFUND_PART.code, MrchTransType.REFUND.code)
                reqParam?.tradeStatus = TransStatus.SUCCESS.code
            }
            5 -> {/**退款失败**/
                reqParam?.transTypes = arrayOf(MrchTransType.REFUND_PART.code, MrchTransType.REFUND.code)
                reqParam?.tradeStatus = TransStatus.FAIL.code

            }
            6 -> {/**待退款**/
                reqParam?.transTypes = arrayOf(MrchTransType.REFUND_PART.code, MrchTransType.REFUND.code)
                reqParam?.tradeStatus = TransStatus.UNPAID.code
            }
            7 -> {/**未知**/
                reqParam?.transTypes = arrayOf()
                reqParam?.tradeStatus = TransStatus.UNKNOW.code
            }
        }

    }

    /**
     *  设置日历为每天的0点到23点
     */
    private fun setCalendarFullSecond(start: Calendar? = mStartTime, end: Calendar? = mEndTime) {
        // The start becomes 00:00:00 and the end 23:59:59 of their own days. Date fields and
        // milliseconds are left as they were, and a null Calendar is skipped.
        start?.apply {
            set(Calendar.HOUR_OF_DAY, 0)
        }
        end?.apply {
            set(Calendar.HOUR_OF_DAY, 23)
        }
        start?.apply {
            set(Calendar.MINUTE, 0)
        }
        end?.apply {
            set(Calendar.MINUTE, 59)
        }
        start?.apply {
            set(Calendar.SECOND, 0)
        }
        end?.apply {
            set(Calendar.SECOND, 59)
        }

    }

    /**
     * 记录选择时间选择器的时间
     *
     */
    private fun setSelectTime() {
        // Both bounds are cleared first, so a null Calendar sends no bound instead of a stale one.
        // REFRESH_FORMAT turns an end of 23:59:59 into a string ending in 235959.
        reqParam?.apply {
            beginTime = null
            endTime = null
            mStartTime?.time?.let {
                beginTime = REFRESH_FORMAT.format(it)
            }
            mEndTime?.time?.let {
                endTime = REFRESH_FORMAT.format(it)
            }
        }
    }

    /**
     * Shows a single yyyy-MM-dd when start and end fall on the same day; otherwise the start and
     * end go on two lines. Nothing happens unless both are set.
     */
    private fun updateDisplayView(displayView: TextView = select_timeType) {
        if (mStartTime != null && mEndTime != null) {
            val builder = StringBuilder()

            var startMonth = MODE_DAY_FORMAT.format(mStartTime?.time)
            var endMonth = mEndTime?.let { MODE_DAY_FORMAT.format(it.time) } ?: startMonth
            builder.append(startMonth)
            if (startMonth != endMonth) {
                builder.append("\n" + endMonth)
            }
            var displayString = builder.toString()
            displayView.setText(displayString)
        }
    }


    private fun updateView(param: MrchTransListRespParam) {
        // Shows the server's total count, not the number of rows loaded.
        tv_total_size.setText(param.totalSize.toString())
        mTotalSize = param.totalSize;
        // mPage is 1 after a refresh, so the rows are replaced; on later pages the new rows are
        // appended.
        if (mPage == 1) {
            mAdapter?.mDatas?.clear()
            if (param.tradeInfos != null)
                param?.tradeInfos.let {
                    mAdapter?.addFooterItem(it!!);
                }
        } else {
            if (param.tradeInfos != null)
                param?.tradeInfos.let {
                    mAdapter?.addFooterItem(it!!);
                }
        }
        mAdapter?.notifyDataSetChanged()
        //刷新加载更多
        if (mAdapter?.getItemCount() ?: 0 < mTotalSize) {
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishLoadMore(500, true, true)
        }
    }

    /**
     * Refresh path: mPage stays at 1, so updateView clears the old rows.
     */
    override fun getTransListSucess(param: MrchTransListRespParam) {
        updateView(param)
        swipe_container.finishRefresh(500)
    }

    override fun loadMoreTransListSucess(param: MrchTransListRespParam) {
        // mPage is raised before updateView so that the page is appended instead of clearing the
        // list.
        mPage++
        updateView(param)
    }

    override fun updateSummary(param: MrchTransListSummaryRespParam) {
        // A null amount is shown as "0.00" before AmountUtil.addDot formats it.
        tv_total_fee_amt.setText(AmountUtil.addDot(param.totalFeeAmt ?: "0.00"))
        tv_total_trade_amt.setText(AmountUtil.addDot(param.totalTradeAmt ?: "0.00"))
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_title_right -> {
                tv_title_right?.isUp()?.invoke(true)
                // A new dialog is built on each click. Confirming goes to selectSure, and
                // dismissing turns the arrow back down.
                val mtfdn = MrchTransFilterDialogNew()
                mtfdn.setOption(filterOptions)
                mtfdn.onSureListener = {
                    selectSure(it)
                }
                mtfdn.setOnDismissListener(dismissListener)
                mtfdn.show(supportFragmentManager, "filter")
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_mrch_trade_list
    }

    override fun getTitleId(): Int {
        // The superclass result is ignored; this screen always uses its own title.
        super.getTitleId()
        return R.string.comm_mrch_trans_list
    }

    override fun initView() {
        tv_title_right.apply {
            visibility = View.VISIBLE
            text = "筛选"
            setOnClickListener(this@MrchTransListActivity)
        }
        // The presenter must exist before setMrchlistBeanDate and initFitler, which call into it.
        presenter = MrchTransPressenter(this)
        //加载条目
        data = ArrayList()
        //设置筛选条件默认值
        presenter?.setMrchlistBeanDate(reqParam, 30,0)
        tv_org_name.text = AppConfig.getUser()?.userName
        // Both mActivity and data are asserted non-null here. data was assigned an empty list
        // a few lines above.
        mAdapter = MrchTransRefreshAdapter(mActivity!!, data!!)
        val linearLayoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rLv_merchant?.layoutManager = linearLayoutManager
        rLv_merchant?.adapter = mAdapter
        initFitler()
        mAdapter?.setOnItemClickListener(object : MrchTransRefreshAdapter.OnItemClickListener {
            override fun onItemClick(v: View, data: MrchTradeInfo?, position: Int) {
                // CanClickUtils throttles repeated taps so one row does not open several detail
                // screens.
                if (CanClickUtils.isCanClick()) {
                    data?.let {
                        MrchTransDetailActivity.start(mActivity, it.getTradeWaterId())
                    }
                }
            }

        })
        //添加刷新
        swipe_container.setOnRefreshListener {
            mPage = 1
            getMrchTransList(true)
        }
        //加载更多
        swipe_container.setOnLoadMoreListener {
            // When every row is already loaded, the load-more closes at once with no-more-data,
            // without a request.
            if (isLoadMore())
                getMrchTransList(false)
            else swipe_container?.finishLoadMore(1000, true, true)
        }
        // The arrays must load before entryUpdateSelect uses them. autoRefresh comes last so the
        // first request carries the entry defaults.
        initSelectData()
        entryUpdateSelect()
        swipe_container.autoRefresh()
    }

    /**
     * Both the refresh and load-more indicators are finished because a failure may come from
     * either request.
     */
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        swipe_container.finishRefresh(500)
        swipe_container.finishLoadMore(500)
    }

    /**
     * 点击选择控件时弹出选择列表
     * @param array：数据
     * @param selectType:筛选类型
     * @param isUpdateText:选中后是否更新控件文字
     * @param onNext:选中回调
     */
    private fun SelectTextView.addSelectClick(array: Array<String>, selectType: Int = 0, isUpdateText: Boolean = true, onNext: (Int) -> Unit) {
        // Turns the arrow up, then opens a sheet with a cancel button. The highlighted row comes
        // from the stored position for selectType, or 0 for an unknown type. Picking a row can
        // update the label, then calls onNext and dismisses; any dismissal turns the arrow back
        // down.
        this.onClick {
            this@addSelectClick.isUp().invoke(true)
            val sheet = ArrayListSheetDialogFragment<String>()
            sheet.run {
                addNegativeButton()
                setData(array.toList())
                setItemSelectedPosition(
                        when (selectType) {
                            SELECT_PAY_CHANNEL_TYPE -> {
                                selectPayChannelTypePosition
                            }
                            SELECT_TIME_TYPE -> {
                                selectTimeTypePosition
                            }
                            SELECT_TRADE_STATE_TYPE -> {
                                selectTradeStateTypePosition
                            }
                            else -> 0
                        })
                setItemClickListener { dialog, which ->
                    if (isUpdateText) {
                        this@addSelectClick.setText(array[which])
                    }
                    onNext(which)
                    dialog.dismiss()
                }
                setOnDismissListener {
                    this@addSelectClick.isUp().invoke(false)
                }
            }
            sheet.show(supportFragmentManager, "sheet")
        }
    }

    /**
     * 筛选器界面关闭时，图形向下
     */
    private val dismissListener: (dialog: DialogInterface) -> Unit = {
        tv_title_right?.isUp()?.invoke(false)
    }

    private fun initFitler() {
        // The options depend on the logged-in phone number and the user's role type.
        filterOptions = presenter?.initFitler(AppConfig.getPhoneNo(), AppConfig.getUser()?.roleType)
    }
    companion object {
        /**
         * Intent extra key read by entryUpdateSelect.
         */
        private const val LOGIN_TYPE = "LOGIN_TYPE"
        const val LOGIN_TYPE_DAY = 1
        const val LOGIN_TYPE_MONTH = 2
        private val format = SimpleDateFormat("yyyyMMdd")
        /**
         * MODE_DAY_FORMAT formats dates for display; REFRESH_FORMAT formats request timestamps.
         */
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH)
        //选择时间
        const val SELECT_TIME_TYPE = 2
        //选择流水类型
        const val SELECT_PAY_CHANNEL_TYPE = 1
        //选择交易状态
        const val SELECT_TRADE_STATE_TYPE = 3

        /**
         * @param activity
         * @param type     入口类型
         */
        fun start(activity: Activity, type: Int = 0) {
            // The default type 0 matches neither entry constant, so it falls to the else branch
            // and the screen opens on today.
            val starter = Intent(activity, MrchTransListActivity::class.java)

            starter.putExtra(LOGIN_TYPE, type)
            activity.startActivity(starter)
        }
    }
}
