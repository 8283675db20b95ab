/*
 * Shows a paged, filterable list of merchants enrolled in one activity, chosen by the "activityId"
 * intent extra. initView resolves the activity's ActivitiesBean, stores its three switches in
 * AppConfig, then sets up the adapter, toolbar and refresh layout. Every query goes through the
 * refresh or load-more listeners into queryData, which sends all current filter fields and
 * currentPage to the presenter. The presenter answers through updateMrchInfoList, updateSumTitle
 * or onFail. currentPage and totalSize are shared by these paths, and activityBean must be set
 * before initToolBar builds the filter options.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpay

import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayActivityType
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayPicStatus
import com.alberix.huilaidian.nagent.trans.annotation.UnionPayTranStatus
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.ActivitiesBean
import com.alberix.huilaidian.nagent.ui.activities.unionpayactivite.UnionActivitiesDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.UnionPayMerchantAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.bean.SelectStyle
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.dialog.MrchTransFilterDialogNew
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.util.onClick
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.android.synthetic.main.activity_union_pay_mrch_list.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

class UnionPayMrchListActivity : BaseActivity(), UnionPayMrchListView {

    companion object {
        /**
         * Passed to addSelectClick so the sheet preselects the stored position of the matching
         * selector; any other value preselects the first entry.
         */
        const val SELECT_PIC_TYPE = 1
        const val SELECT_TRANS_TYPE = 2
    }

    /**
     * Null means no filter on this criterion; each is set by a selector or the filter dialog and
     * read on every queryData call.
     */
    private var selectUnionPayPicStatus: UnionPayPicStatus.StandardType? = null
    private var selectUnionPayTranStatus: UnionPayTranStatus.StandardType? = null
    private var selectUnionPayActivityName: String? = null
    private var mrchName: String? = null
    private var mrchNo: String? = null
    private var beginTime: String? = null
    private var endTime: String? = null
    private var submitUserName: String? = null
    private var submitUserPhone: String? = null

    /**
     * Set to 1 on each refresh and advanced only by isLoadMore, so page numbers start at 1 once
     * loading begins.
     */
    private var currentPage = 0
    /**
     * Last chosen sheet positions, used to reopen each sheet with the current choice highlighted.
     */
    var selectPicTypePosition: Int = 0
    var selectTransTypePosition: Int = 0

    private lateinit var presenter: UnionPayMrchListPresenter
    private lateinit var unionPayMerchantAdapter: UnionPayMerchantAdapter

    /**
     * Server-reported total from the last successful update, compared with the adapter's item
     * count to decide whether more pages exist.
     */
    private var totalSize: Int = 0

    /**
     * Built once in initToolBar and handed as the same instance to every filter dialog opened.
     */
    private var saveFilterOptions: FilterOptions? = null

    /**
     * Tags the text-input options; queryFilteredData reads back only options with this type or the
     * drop-down type 3.
     */
    private val optionType: Int = 1

    /**
     * These keys link each dialog bean back to the activity field it fills in queryFilteredData.
     */
    private val filedMrchName = "mrchName"

    private val filedMrchNo = "mrchNo"

    private val filedSubmitUserName = "submitUserName"

    private val filedSubmitUserPhone = "submitUserPhone"

    private val filedActivityType = "activity_type"

    private var activityId: String? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_union_pay_mrch_list
    }

    private var activityBean: ActivitiesBean? = null

    private fun getOptions(): FilterOptions {
        // Date selection is enabled so the dialog can return startDate and endDate for the
        // submit-time range.
        val filterOptions = FilterOptions().apply {
            options = mutableListOf()
            selectDate = true
        }
        filterOptions.options?.apply {
            // 商户名称
            add(FilterOption().apply {
                this.optionType = this@UnionPayMrchListActivity.optionType
                this.filterBeans = mutableListOf(
                    FiltraceKindBean().apply {
                        this.text = "商户名称"
                        this.fildName = filedMrchName
                        this.inputType = 1
                    }
                )
            })
            // 展业商户号
            add(FilterOption().apply {
                this.optionType = this@UnionPayMrchListActivity.optionType
                this.filterBeans = mutableListOf(
                    FiltraceKindBean().apply {
                        this.text = "展业商户号"
                        this.fildName = filedMrchNo
                        this.inputType = 2
                    }
                )
            })
            // 活动类型,下拉选择
            add(FilterOption().apply {
                this.optionType = 3
                this.filterBeans = mutableListOf(
                    FiltraceKindBean().apply {
                        this.text = "活动类型"
                        this.filterType = 3
                        this.fildName = filedActivityType

                        this.selectStyle =
                            SelectStyle.DROP_DOWN_SELECT// 设置选择器为下拉选择器

                        // This is a separate lookup through AppConfig.getActivityBean(), not the
                        // per-id bean held in the activity's field, and it shadows that field
                        // inside this block.
                        val activityBean =
                            AppConfig.getActivityBean()
                        // Stores the activity list in the shared UnionPayActivityType.activities
                        // as a side effect; if no bean is found, both it and the drop-down data
                        // become null.
                        UnionPayActivityType.activities = activityBean?.activityDetail?.toList()

                        this.selectedData =
                            UnionPayActivityType.activities?.map { activityDetail ->
                                activityDetail.name
                            }?.toTypedArray()
                    }
                )
            })
            // The two submitter fields are offered only when the per-id bean allows submission;
            // with a null bean they are left out entirely.
            if (this@UnionPayMrchListActivity.activityBean?.openSubmit() == true) {
                // 提交人
                add(FilterOption().apply {
                    this.optionType = this@UnionPayMrchListActivity.optionType
                    this.filterBeans = mutableListOf(
                        FiltraceKindBean().apply {
                            this.text = "提交人姓名"
                            this.fildName = filedSubmitUserName
                            this.inputType = 1
                        }
                    )
                })
                // 提交人手机号
                add(FilterOption().apply {
                    this.optionType = this@UnionPayMrchListActivity.optionType
                    this.filterBeans = mutableListOf(
                        FiltraceKindBean().apply {
                            this.text = "提交人手机号"
                            this.fildName = filedSubmitUserPhone
                            this.inputType = 3
                        }
                    )
                })
            }
        }
        return filterOptions
    }

    internal fun initMrchFilterDialog(selectTextView: SelectTextView) {
        // The sure callback hands the dialog's options to queryFilteredData; both the sure and
        // dismiss paths flip the toolbar button back down.
        val mtfdn = MrchTransFilterDialogNew().apply {
            setDialogTitle("活动商户查询")
            setOption(saveFilterOptions)
            onSureListener = {
                selectTextView.isUp(false)
                queryFilteredData(it)
            }
            setOnDismissListener {
                selectTextView.isUp(false)
                this.dismiss()
            }
            // 指定提交时间标题
            selectTimeTitleText = "提交时间"
            // 指定开始时间提示
            selectStartTimeHint = "开始时间"
            // 指定结束时间提示
            selectEndTimeHint = "结束时间"
        }
        mtfdn.show(supportFragmentManager, "filter")
    }

    override fun initView() {
        // A missing extra or an id absent from the map leaves activityBean null.
        activityId = intent.getStringExtra("activityId")
        activityBean = AppConfig.getActivityBeanAll()?.get(activityId)
        // Each switch is saved as true when activityBean is null, yet the selectors below show
        // only on an explicit true, so a null bean stores true flags but hides both selectors.
        AppConfig.setBooleanValue(
            "KEY_UNION_ACTIVITIES_SHOW_TRADE_SWITCH",
            activityBean?.openTradeSwitch() ?: true
        )
        AppConfig.setBooleanValue(
            "KEY_UNION_ACTIVITIES_SHOW_PIC_SWITCH",
            activityBean?.openPicSwitch() ?: true
        )
        AppConfig.setBooleanValue(
            "KEY_UNION_ACTIVITIES_SUBMIT_SWITCH",
            activityBean?.openSubmit() ?: true
        )
        // The presenter takes this activity as its view and calls back into updateMrchInfoList,
        // updateSumTitle and onFail.
        this.presenter = UnionPayMrchListPresenter(this)
        unionPayMerchantAdapter =
            UnionPayMerchantAdapter(mutableListOf()).apply {
                // Opens the detail screen for the tapped merchant number within the same activity
                // id.
                setOnItemClickListener { mrchInfo, position ->
                    UnionActivitiesDetailActivity.start(
                        this@UnionPayMrchListActivity,
                        mrchInfo.mrchNo,
                        activityId
                    )
                }
            }
        union_pay_merchant_list.layoutManager = LinearLayoutManager(this)
        union_pay_merchant_list.adapter = unionPayMerchantAdapter

        // initToolBar must follow the activityBean lookup, since the title and the submitter
        // filter options both read it.
        initToolBar()
        initSmartRefreshLayout()

        // 图片达标情况筛选
        if (activityBean?.openPicSwitch() == true) {
            select_pic_standard.visibility = View.VISIBLE
            val array = arrayOf("图片达标情况", "图片已达标", "图片未达标", "修改待审核")
            // isUpdateTxt is false, so the callback sets the label itself; position 0 is the title
            // entry and maps to null, which clears the picture filter.
            addSelectClick(select_pic_standard, array, SELECT_PIC_TYPE, false) {
                val selectStandardType = when (it) {
                    1 -> UnionPayPicStatus.STANDARD
                    2 -> UnionPayPicStatus.NO_STANDARD
                    3 -> UnionPayPicStatus.PENDING
                    else -> null
                }

                this.selectPicTypePosition = it
                select_pic_standard.text = array[it]
                this.selectUnionPayPicStatus = selectStandardType

                // autoRefresh fires the refresh listener, which resets currentPage to 1 before
                // querying with the new filter.
                swipe_container.autoRefresh()
            }
        } else {
            select_pic_standard.visibility = View.GONE
        }

        // 交易达标情况筛选
        if (activityBean?.openTradeSwitch() == true) {
            select_tran_standard.visibility = View.VISIBLE
            val array = arrayOf("交易达标情况", "交易已达标", "交易未达标")
            // Position 0, the title entry, maps to null; positions 1 and 2 map to the two trade
            // states.
            addSelectClick(select_tran_standard, array, SELECT_TRANS_TYPE, false) {
                val selectStandardType = when (it) {
                    1 -> UnionPayTranStatus.STANDARD
                    2 -> UnionPayTranStatus.NO_STANDARD
                    3 -> UnionPayTranStatus.PENDING
                    else -> null
                }

                this.selectTransTypePosition = it
                select_tran_standard.text = array[it]
                this.selectUnionPayTranStatus = selectStandardType

                swipe_container.autoRefresh()
            }
        } else {
            select_tran_standard.visibility = View.GONE
        }
    }

    private fun initToolBar() {
        val toolbarLayout = findViewById<View>(R.id.toolbar_layout)
        // Falls back to a fixed title when no bean matched the id.
        val stringBarTitle = activityBean?.activityName ?: "云闪付活动"
        setBarTitle(stringBarTitle)
        val rightBtn = toolbarLayout.findViewById<SelectTextView>(R.id.right_btn_tv)
        rightBtn.visibility = View.VISIBLE
        rightBtn.text = "筛选"
        rightBtn.textSize = 16f
        // Options are created after activityBean is set, so the submitter fields reflect this
        // activity's submit switch.
        saveFilterOptions = getOptions()
        rightBtn.setOnClickListener {
            initMrchFilterDialog(rightBtn)
        }
    }

    private fun initSmartRefreshLayout() {
        // 设置下拉刷新监听器
        swipe_container.setOnRefreshListener {
            currentPage = 1
            Log.d(TAG, "initSmartRefreshLayout: 自动刷新查询数据")
            queryData()
        }
        // 设置上拉加载更多监听器
        swipe_container.setOnLoadMoreListener {
            if (isLoadMore()) {
                Log.d(TAG, "initSmartRefreshLayout: 加载更多查询数据")
                queryData()
            } else {
                // When every row is already loaded, no request is made and the footer is closed
                // after one second with the no-more-data flag set.
                swipe_container.finishLoadMore(1000, true, true)
            }
        }
        // Starts the first load through the refresh listener, so the first request asks for page
        // 1.
        swipe_container.autoRefresh()
    }

    /**
     * Advances currentPage as a side effect before returning true. Example: totalSize 25 with 20
     * items shown moves page 2 to 3 and returns true; with 25 items shown it returns false and the
     * page stays.
     */
    private fun isLoadMore(): Boolean {
        if (unionPayMerchantAdapter.itemCount < totalSize) {
            currentPage++
            return true
        }
        return false
    }

    private fun queryData() {
        // 第二个参数（每页条数）使用默认值
        presenter.queryUnionPayMrch(
            currentPage,
            unionPayPicStatus = selectUnionPayPicStatus,
            unionPayTranStatus = selectUnionPayTranStatus,
            unionPayActivityName = selectUnionPayActivityName,
            mrchName = mrchName,
            mrchNo = mrchNo,
            submitUserName = submitUserName,
            submitUserPhone = submitUserPhone, beginTime = beginTime, endTime = endTime, activityId = activityId
        )
    }

    private fun queryFilteredData(filterOptions: FilterOptions?) {
        // Keeps only text options (type 1) and drop-downs (type 3), flattens their beans and
        // copies each value into the field named by fildName; a field whose bean is absent keeps
        // its earlier value.
        filterOptions?.options?.let {
            val txtOptions = it.filter { option ->
                option.optionType == optionType || option.optionType == 3
            }
            val filtraceBeans =
                txtOptions.fold(mutableListOf<FiltraceKindBean>()) { acc, filterOption ->
                    acc.addAll(filterOption.filterBeans)
                    acc
                }
            for (filtraceBean in filtraceBeans) {
                when (filtraceBean.fildName) {
                    filedMrchName -> {
                        mrchName = filtraceBean.value
                    }
                    filedMrchNo -> {
                        mrchNo = filtraceBean.value
                    }
                    filedSubmitUserName -> {
                        submitUserName = filtraceBean.value
                    }
                    filedSubmitUserPhone -> {
                        submitUserPhone = filtraceBean.value
                    }
                    filedActivityType -> {
                        selectUnionPayActivityName = filtraceBean.value
                    }
                }
            }
        }
        // 查询时间
        try {
            // SimpleDateFormat.format throws when given a null date, so if either date is unset
            // the catch clears both, even if beginTime was already filled.
            val sdfCN = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
            beginTime = sdfCN.format(filterOptions?.startDate)
            endTime = sdfCN.format(filterOptions?.endDate)
        } catch (e: Exception) {
            Log.e(TAG, "queryFilteredData: 未选择日期，时间清空", e)
            beginTime = null
            endTime = null
        } finally {
            Log.d(TAG, "queryFilteredData: 筛选查询数据")
            // Runs whether or not the dates parsed, so every confirmed filter triggers a fresh
            // page-1 query.
            swipe_container.autoRefresh()
        }
    }


    override fun onFail(code: String?, reason: String?) {
        Log.d(TAG, "onFail: 查询失败")
        super.onFail(code, reason)
        // Undoes the increment made by isLoadMore so the next load-more retries the same page.
        // Example: a failed request for page 3 sets currentPage to 2, and the next load-more asks
        // for page 3 again; a failed page-1 refresh stays at 1.
        if (currentPage > 1) currentPage--
        if (!swipe_container.state.isFinishing) {
            swipe_container.finishRefresh(500)
            swipe_container.finishLoadMore(500)
        }
    }

    override fun updateMrchInfoList(mrchInfos: List<MrchInfo>, totalSize: Int) {
        Log.d(
            TAG,
            "updateMrchInfoList: 更新数据 --> mrchInfos == $mrchInfos , totalSize == $totalSize"
        )
        // 刷新数据
        if (currentPage == 1) {
            unionPayMerchantAdapter.refreshData(mrchInfos)
        } else {
            unionPayMerchantAdapter.addData(mrchInfos)
        }

        this.totalSize = totalSize
        // The no-more-data flag is set only once the adapter holds at least totalSize rows.
        // Example: 20 of 25 leaves loading open, while 25 of 25 closes it.
        if (unionPayMerchantAdapter.itemCount < totalSize) {
            swipe_container.finishRefresh(500, true, false)
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishRefresh(500, true, true)
            swipe_container.finishLoadMore(500, true, true)
        }
    }

    override fun updateSumTitle(
        totalUnionPayMrchNum: String,
        pendingMrchNum: String,
        standardMrchNum: String
    ) {
        // The three counts are shown exactly as the presenter formats them.
        total_union_pay_mrch_num.text = totalUnionPayMrchNum
        pending_mrch_num.text = pendingMrchNum
        standard_mrch_num.text = standardMrchNum
    }

    /**
     * 给selectView添加选择器
     */
    private fun addSelectClick(
        selectView: SelectTextView,
        array: Array<String>,
        selectType: Int = 0,
        isUpdateTxt: Boolean = true,
        oNext: (Int) -> Unit,
    ) {
        // The sheet opens on each click with the selector shown raised; dismissing the sheet
        // lowers it again.
        selectView.onClick {
            selectView.isUp(true)
            val alert = ArrayListSheetDialogFragment<String>().apply {
                addNegativeButton()
                setData(array.toList())
                // selectType picks which stored position is highlighted, so the sheet reopens on
                // the last choice for that selector.
                setItemSelectedPosition(
                    when (selectType) {
                        SELECT_PIC_TYPE -> selectPicTypePosition
                        SELECT_TRANS_TYPE -> selectTransTypePosition
                        else -> 0
                    }
                )
                setItemClickListener { dialog, position ->
                    // 是否需要替换文本(去除title)
                    if (isUpdateTxt) selectView.text = array[position]
                    // 回调
                    oNext.invoke(position)
                    // The callback runs before the sheet is dismissed, so the selector's state and
                    // the refresh request are already updated when the dismiss listener fires.
                    dialog.dismiss()
                }
                setOnDismissListener {
                    selectView.isUp(false)
                }
            }
            alert.show(supportFragmentManager, "sheet")
        }
    }
}
