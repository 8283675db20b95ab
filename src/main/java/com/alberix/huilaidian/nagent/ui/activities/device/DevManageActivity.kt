/*
 * Shows a paged list of devices that can be filtered by device type, bind status and a search
 * keyword, and shows each type's bound and unbound counts in the tab titles. The radio group sets
 * the device type, the tabs set the bind status, and the search view sets the keyword. Each of
 * these ends in getFirstPage, which resets paging, asks the presenter for page 1 and requests
 * fresh summary counts. The presenter calls back onGetDeviceListsSuccess or onGetDeviceListsError,
 * which use the shared mPage, isLoadMore, mTotalSize and equipData to decide whether to replace or
 * append rows and which swipe indicator to finish.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.RadioGroup
import androidx.annotation.IdRes
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DevBindStatus
import com.alberix.huilaidian.nagent.common.DeviceType
import com.alberix.huilaidian.nagent.common.EquipSummaryConstant
import com.alberix.huilaidian.nagent.trans.impl.EquipSummaryInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.Equip
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetail
import com.alberix.huilaidian.nagent.trans.respbean.EquipDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipListResp
import com.alberix.huilaidian.nagent.trans.respbean.EquipListRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.DeviceAllocateListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IDeviceAllocateListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IDeviceAllocateListView
import com.alberix.huilaidian.nagent.ui.adapter.DeviceManageListAdapter
import com.alberix.huilaidian.nagent.ui.widget.dialog.DevManageDetailDialog
import com.alberix.huilaidian.nagent.ui.widget.select.OnSelectListener
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.activity_device_manage.*

private const val TAB_ALL = 0
/**
 * Tab positions; onSelect maps each position to a DevBindStatus request code.
 */
private const val TAB_SELECT_UN = 1
private const val TAB_SELECT_BIND = 2

/**
 * Acts as the presenter's list view and as the listener for the tabs, the bind-status select and
 * the device-type radio group.
 */
class DevManageActivity : BaseActivity(),IDeviceAllocateListView, TabLayout.OnTabSelectedListener,
    OnSelectListener, RadioGroup.OnCheckedChangeListener {

    private val mAdapter = DeviceManageListAdapter()// 设备列表

    /**
     * Total row count from the last list response, or 0 if it is missing or not a number;
     * isLoadMore compares it with the adapter's item count.
     */
    private var mTotalSize =0

    /**
     * One-based page number. getFirstPage resets it to 1, isLoadMore increments it, and a failed
     * load-more decrements it.
     */
    private var mPage = 1

    /**
     * True while the pending request appends a page, and false for a refresh; it decides which
     * swipe indicator is finished and whether the list scrolls to the top.
     */
    private var isLoadMore= false

    /**
     * Last bind-status code applied. changeSelect ignores a repeat of this code, so reselecting
     * the same filter does not refetch.
     */
    private var curSelect = 0

    /**
     * 上报绑定情况
     */
    private var selectBindStatus ="" // 全部时传空

    /**
     * Released in onDestroy.
     */
    private var mPresenter: IDeviceAllocateListPresenter = DeviceAllocateListPresenter(this)

    private var radioGroup: RadioGroup? = null

    /**
     * Views where a touch keeps the current focus; initView adds the search view.
     */
    private var focusableViews: MutableList<View> = mutableListOf()

    /**
     * Used both for the per-type summary counts and for the detail request behind the item click.
     */
    val equipSummaryInterface = EquipSummaryInterfaceImpl(this)

    /**
     * Bound and unbound counts for each device type, cached from the last summary response so that
     * switching type can relabel the tabs.
     */
    private var equipSummaryConstant = EquipSummaryConstant()

    /**
     * Rows gathered across pages; cleared when a page-1 response arrives.
     */
    private var equipData = ArrayList<Equip>()

    /**
     * Radio id whose counts updateBindStatusNum writes into the tabs.
     */
    private var tabCheckId = R.id.radioCode // 当前顶部选择状态

    /**
     * Sent as categoryScene in list and detail requests, and stamped onto every row and detail
     * shown.
     */
    var  selectDeviceType = DeviceType.TYPE_CODE.code //默认选中二维码 传入参数

    /**
     * A touch outside every view in focusableViews clears the focused view and hides the soft
     * keyboard; the event is always passed on to super, so normal touch handling still runs.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        var isHit = false

        focusableViews.forEach {
            if (touchOnView(it, x, y)) {
                isHit = true
                // return@forEach only ends this lambda call, so the remaining views are still
                // checked, but isHit stays true.
                return@forEach
            }
        }

        if (!isHit) {
            currentFocus?.let {
                it.clearFocus()
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun getLayoutId() = R.layout.activity_device_manage

    override fun getTitleId(): Int =  R.string.comm_equip_manager

    /**
     * Listeners are wired before getFirstPage runs. At start the summary is requested twice: once
     * here with isFirst true, and once more inside getFirstPage.
     */
    override fun initView() {
        findViewById<View>(R.id.search_bar).setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        focusableViews.addAll(listOf(deviceManageSearch))
        initListView()  // 列表
        initRadioGroup()
        initSearch()
        initEquipSummary(true)
        tabDevManageLayout?.setOnTabSelectedListener(this)
        swipe_container.setEnableLoadMore(true)
        swipe_container.setOnRefreshListener {
            getFirstPage()
        }
        swipe_container.setOnLoadMoreListener {
            // isLoadMore() increments mPage as a side effect, so it must run before getGoodList,
            // which sends that page.
            if (isLoadMore()) {
                isLoadMore = true
                getGoodList()
            } else {
                // With nothing left to fetch, the indicator is closed after 1000 ms and marked as
                // having no more data.
                swipe_container.finishLoadMore(1000, true, true)
            }
        }
        getFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab is treated as the "all" position.
        onSelect(tab?.position ?: TAB_ALL)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {

    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    override fun onGetDeviceListsSuccess(resp: EquipListResp) {
        // A missing body is treated as an empty result, which leaves mTotalSize at 0 and shows the
        // placeholder image.
        updateListData(resp.respDetail ?: EquipListRespParam())
    }

    /**
     * On failure the pending refresh or load-more indicator is finished. A page already advanced
     * by load-more is rolled back, so the next load-more requests it again.
     */
    override fun onGetDeviceListsError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
        if (isLoadMore) {
            mPage--
            swipe_container.finishLoadMore(0, false, false)
        } else {
            swipe_container.finishRefresh(0, false, false)
        }
    }

    /**
     * 绑定状态
     */
    override fun onSelect(i: Int) {
        // Positions outside the three constants are ignored.
        when (i) {
            TAB_ALL -> changeSelect(DevBindStatus.REQ_ALL.code.toInt())
            TAB_SELECT_UN -> changeSelect(DevBindStatus.REQ_NOT_BOUND.code.toInt())
            TAB_SELECT_BIND -> changeSelect(DevBindStatus.REQ_BOUND.code.toInt())
        }
    }

    /**
     * 切换查询类型
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun changeSelect(select: Int) {
        // An empty bindStatus means all devices; the other two filters send their numeric code as
        // a string.
        if (select != curSelect) {
            curSelect = select
            deviceManageSearch.clearFocus()
            when(curSelect) {
                DevBindStatus.REQ_ALL.code.toInt() -> {
                    selectBindStatus = ""
                    deviceManageSearch.clearFocus()
                    getFirstPage()
                }
                DevBindStatus.REQ_NOT_BOUND.code.toInt() -> {
                    selectBindStatus = select.toString()
                    getFirstPage()
                }
                DevBindStatus.REQ_BOUND.code.toInt() -> {
                    selectBindStatus = select.toString()
                    getFirstPage()
                }
            }
        }
    }

    /**
     * Page 1 in refresh mode makes updateListData replace equipData instead of appending; the
     * summary counts are refreshed as well.
     */
    private fun getFirstPage() {
        mPage =1
        isLoadMore = false
        getGoodList()
        initEquipSummary()
    }

    /**
     * 初始化数据列表
     */
    private fun getGoodList() {
        // The current query text is sent together with the chosen type and bind status, so all
        // three filters always apply at once.
        val keyWord = deviceManageSearch.query.toString()
        mPresenter.getDeviceAllocateLists(
            EquipListReqParam(
                keyWord = keyWord,
                categoryScene = selectDeviceType.toString(),// 设备类型
                bindStatus = selectBindStatus,
                currentPage = mPage.toString())
        )

    }

    private fun initListView() {
        rvDeviceManageList.layoutManager = LinearLayoutManager(this)
        rvDeviceManageList.adapter = mAdapter
        // Fetches detail for the clicked row's equipCsn under the current type. A missing detail
        // becomes an empty EquipDetail, and the returned one gets categoryScene set to the
        // selected type before the dialog shows it.
        mAdapter.setBoundClickListener {
            equipSummaryInterface.equipDetail(
                EquipDetailReqParam(
                    categoryScene = selectDeviceType.toString(),
                    equipCsn = it.equipCsn
                )
            ){equipDetailResp ->
                var dialog = DevManageDetailDialog().apply {
                    setData(equipDetailResp.respDetail?.apply {
                        categoryScene = selectDeviceType
                    } ?: EquipDetail())
                }
                dialog.show(supportFragmentManager, "")
            }
        }
    }

    private fun initRadioGroup() {
        // The listener is attached only if the layout contains rgDevManage.
        radioGroup = findViewById<RadioGroup?>(R.id.rgDevManage)?.apply {
            setOnCheckedChangeListener(this@DevManageActivity)
        }
    }

    /**
     * Resets all four type titles to the unselected colour; the caller then highlights its own
     * title. It also reloads page 1, so the caller must set selectDeviceType first.
     */
    private fun initText() {
            radioPOSTitle.setTextColor(Color.parseColor("#333333"))
            radioCodeTitle.setTextColor(Color.parseColor("#333333"))
            radioSpeakersTitle.setTextColor(Color.parseColor("#333333"))
            radioPrinterTitle.setTextColor(Color.parseColor("#333333"))
        getFirstPage()
    }

    /**
     * categoryScene 0, 1 and 2 fill the POS, code and printer counts, and any other value fills
     * the speaker counts. isFirst writes the code counts into the tabs straight away.
     */
    private fun initEquipSummary(isFirst: Boolean = false) {
        equipSummaryInterface.equipSummary{resp ->
            resp.respDetail?.forEach {person->
                when(person.categoryScene){
                    0 -> {
                        radioPOS.text = person.total
                        equipSummaryConstant.POSBind = person.bind
                        equipSummaryConstant.POSUnbind = person.unBind
                    }
                    1 -> {
                        radioCode.text = person.total
                        equipSummaryConstant.codeBind = person.bind
                        equipSummaryConstant.codeUnBind = person.unBind
                        if(isFirst){
                            tabDevManageLayout.getTabAt(1)?.text = "待绑定"+equipSummaryConstant.codeUnBind
                            tabDevManageLayout.getTabAt(2)?.text = "已绑定"+equipSummaryConstant.codeBind
                        }
                    }
                    2 -> {
                        radioPrinter.text = person.total
                        equipSummaryConstant.printerBind = person.bind
                        equipSummaryConstant.printerUnbind = person.unBind
                    }
                    else -> {
                        radioSpeakers.text = person.total
                        equipSummaryConstant.speakerBind = person.bind
                        equipSummaryConstant.speakerUnbind = person.unBind
                    }
                }
            }
            // Rewrites tabs 1 and 2 for the currently chosen type, so the last summary to arrive
            // decides the labels.
            updateBindStatusNum()
        }

    }




    /**
     * 切换顶部 根据当前控制 更新绑状态定数量
     */
    private fun updateBindStatusNum(){
        // Tab 0 keeps its text. For example, codeUnBind "5" with the code type chosen gives
        // "待绑定5". An unmatched id leaves both labels as they are.
        when(tabCheckId){
            R.id.radioCode ->{
                tabDevManageLayout.getTabAt(1)?.text = "待绑定"+equipSummaryConstant.codeUnBind
                tabDevManageLayout.getTabAt(2)?.text = "已绑定"+equipSummaryConstant.codeBind
            }
            R.id.radioPOS ->{
                tabDevManageLayout.getTabAt(1)?.text = "待绑定"+equipSummaryConstant.POSUnbind
                tabDevManageLayout.getTabAt(2)?.text = "已绑定"+equipSummaryConstant.POSBind
            }
            R.id.radioPrinter ->{
                tabDevManageLayout.getTabAt(1)?.text = "待绑定"+equipSummaryConstant.printerUnbind
                tabDevManageLayout.getTabAt(2)?.text = "已绑定"+equipSummaryConstant.printerBind
            }
            R.id.radioSpeakers ->{
                tabDevManageLayout.getTabAt(1)?.text = "待绑定"+equipSummaryConstant.speakerUnbind
                tabDevManageLayout.getTabAt(2)?.text = "已绑定"+equipSummaryConstant.speakerBind
            }
        }
    }

    /**
     * Each branch sets tabCheckId and selectDeviceType before initText, because initText reloads
     * the list and, through the summary callback, the tab counts. The bind-status filter in
     * curSelect is kept across type changes.
     */
    override fun onCheckedChanged(group: RadioGroup?, @IdRes checkedId: Int) {
        when(checkedId){
            R.id.radioPOS -> {
                tabCheckId = R.id.radioPOS
                selectDeviceType = DeviceType.TYPE_POS.code
                initText()
                radioPOS.isChecked = true
                deviceManageSearch.queryHint = "CSN/型号/SN"
                radioPOSTitle.setTextColor(Color.parseColor("#FFFFFF"))
            }
            R.id.radioCode -> {
                tabCheckId = R.id.radioCode
                selectDeviceType = DeviceType.TYPE_CODE.code
                initText()
                radioCode.isChecked = true
                deviceManageSearch.queryHint = "CSN/型号"
                radioCodeTitle.setTextColor(Color.parseColor("#FFFFFF"))

            }
            R.id.radioPrinter -> {
                tabCheckId = R.id.radioPrinter
                selectDeviceType = DeviceType.TYPE_PRINTER.code
                initText()
                radioPrinter.isChecked = true
                deviceManageSearch.queryHint = "CSN/型号"
                radioPrinterTitle.setTextColor(Color.parseColor("#FFFFFF"))
            }
            R.id.radioSpeakers -> {
                tabCheckId = R.id.radioSpeakers
                selectDeviceType = DeviceType.TYPE_SPEAKERS.code
                initText()
                radioSpeakers.isChecked = true
                deviceManageSearch.queryHint = "CSN/型号"
                radioSpeakersTitle.setTextColor(Color.parseColor("#FFFFFF"))
            }
        }

    }

    /**
     * Has a side effect. With 20 rows shown and a total of 45, it moves mPage from 2 to 3 and
     * returns true; with 45 of 45 shown it leaves mPage and returns false.
     */
    private fun isLoadMore(): Boolean {
        return if (mAdapter.itemCount < mTotalSize) {
            mPage++
            true
        } else {
            false
        }
    }

    private fun updateListData(rspParam: EquipListRespParam) {
        mTotalSize = rspParam.pager?.totalSize?.toIntOrNull() ?: 0
        // Later pages are appended to the rows already held.
        if (mPage == 1) {
            equipData.clear()
        }
        // The list and the placeholder image swap only on whether this response has rows.
        if (rspParam.equipList.isNullOrEmpty()) {
            swipe_container.visibility = View.GONE
            imDefaultDevManage.visibility =View.VISIBLE
        } else {
            imDefaultDevManage.visibility =View.GONE
            swipe_container.visibility = View.VISIBLE
        }
        rspParam.equipList?.let {
            run {
                it.forEach { eq ->
                    run {
                        // Each row is tagged with the type that was selected when the response was
                        // applied.
                        eq.categoryScene = selectDeviceType
                        equipData.add(eq)
                    }
                }
            }
        }
        // The same equipData list is passed every time, and notifyDataSetChanged forces a full
        // redraw.
        mAdapter.submitList(equipData)
        mAdapter.notifyDataSetChanged()
        // For example, 45 rows held with a total of 45 marks the footer as having no more data,
        // which stops further load-more requests.
        val noMoreData = equipData.size >= mTotalSize
        if (!isLoadMore) {
            // A refresh also scrolls back to the first row.
            swipe_container.finishRefresh(500, true, noMoreData)
            (rvDeviceManageList.layoutManager)?.scrollToPosition(0)
        } else {
            swipe_container.finishLoadMore(500, true, noMoreData)
        }
    }

    /**
     * 综合查询
     */
    private fun initSearch() {
        deviceManageSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener{
            override fun onQueryTextSubmit(query: String): Boolean {
                // Submitting the query reloads page 1 with it; returning false leaves the
                // SearchView's default handling in place.
                getFirstPage()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text resets the no-more-data state and reloads the list without a
                // keyword; other edits send no request until submit.
                if(newText == ""){
                    swipe_container.setNoMoreData(false)
                    getFirstPage()
                }
                return false
            }
        })
    }
}
