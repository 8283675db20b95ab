/*
 * Lists unbound devices of one type for allocation or call-back, pages them through a presenter,
 * and hands the selection to the next screen. AppConfig carries the mode: ALLOCATE_TYPE_IS_BACK is
 * only read here. ALLOCATE_TYPE_IS_NUMBER, DEVICE_TYPE_IS_POS, CHANGE_TYPE_CLEAR and
 * MAX_ALLOCATE_NUM are written here for readers elsewhere. Changing the device type clears the
 * selection, reloads that type's config and reloads page one; search and pull-to-refresh also
 * restart at page one, while load-more raises mPage. The presenter answers through
 * onGetDeviceListsSuccess or onGetDeviceListsError, which merge pages into equipData and close the
 * refresh animation.
 */
package com.alberix.huilaidian.nagent.ui.activities.device

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DevBindStatus
import com.alberix.huilaidian.nagent.common.DeviceType
import com.alberix.huilaidian.nagent.trans.impl.AllocateConfigInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.AllocateConfigReqParam
import com.alberix.huilaidian.nagent.trans.respbean.Equip
import com.alberix.huilaidian.nagent.trans.respbean.EquipListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.EquipListResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.DeviceAllocateListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IDeviceAllocateListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IDeviceAllocateListView
import com.alberix.huilaidian.nagent.ui.adapter.DeviceListAdapter
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import net.welvenia.android.uikit.search.UIKitSearchBar

/**
 * 设备下拨 / 回拨（工作台进入；回拨时 ALLOCATE_TYPE_IS_BACK 为 true）：
 * 选设备类型，查其下拨配置（单次上限存入 MAX_ALLOCATE_NUM），列出待绑定设备；
 * 按设备选择后下一步，或按数量下拨时选起始设备进入 NumberAllocateActivity。
 */
class DevAllocateActivity : BaseActivity(), IDeviceAllocateListView, RadioGroup.OnCheckedChangeListener {

    private val mAdapter = DeviceListAdapter()
    private val mPresenter: IDeviceAllocateListPresenter = DeviceAllocateListPresenter(this)
    /**
     * Holds every loaded page; cleared when page one comes back.
     */
    private val equipData = ArrayList<Equip>()
    /**
     * Replaced as a whole by each adapter click; gotoNext serializes it.
     */
    private var selectedList: List<Equip> = listOf()
    private var selectDeviceType = DeviceType.TYPE_CODE.code
    /**
     * One-based page of the latest request; rolled back when a load-more fails.
     */
    private var mPage = 1
    /**
     * Total reported by the server. Load-more stops once the loaded count reaches it.
     */
    private var mTotalSize = 0
    /**
     * Whether the pending request came from load-more, which decides which animation to finish.
     */
    private var isLoadMore = false

    /**
     * Read from AppConfig on every access, so it always reflects the stored flag.
     */
    private val isCallBack get() = AppConfig.getBooleanValue("ALLOCATE_TYPE_IS_BACK", false)

    override fun getLayoutId() = R.layout.activity_dev_allocate

    override fun getTitleId() = if (isCallBack) R.string.comm_equip_allot_back else R.string.comm_equip_allot

    override fun initView() {
        // Each visit starts in by-device mode, even if an earlier visit left number mode on.
        AppConfig.setBooleanValue("ALLOCATE_TYPE_IS_NUMBER", false)
        findViewById<RadioButton>(R.id.radioAllocateNumber).text =
            getString(if (isCallBack) R.string.number_back else R.string.number_allocate)
        findViewById<RecyclerView>(R.id.rvDeviceAllocateList).apply {
            layoutManager = LinearLayoutManager(this@DevAllocateActivity)
            adapter = mAdapter
        }
        // The adapter passes a list, which replaces the selection and the count shown.
        mAdapter.setOnItemClickListener { updateSelected(it) }
        mAdapter.setOnSetInitialClickListener { equip ->
            startActivity(Intent(this, NumberAllocateActivity::class.java).apply {
                putExtra("NUMBER_ALLOCATE_SELECTED", equip.equipCsn)
                putExtra("CATEGORY_SCENE", selectDeviceType.toString())
            })
        }
        findViewById<UIKitSearchBar>(R.id.devAllocateSearch).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Submitting reloads page one with the bar's current text. Returning false keeps the
            // search view's default handling.
            override fun onQueryTextSubmit(query: String): Boolean {
                getFirstPage()
                return false
            }

            // Clearing the text reloads the unfiltered first page; other edits wait for submit.
            override fun onQueryTextChange(newText: String): Boolean {
                if (newText.isEmpty()) getFirstPage()
                return false
            }
        })
        with(findViewById<SmartRefreshLayout>(R.id.swipe_container)) {
            setOnRefreshListener { getFirstPage() }
            setOnLoadMoreListener {
                // Requests another page only while fewer rows are shown than the server total;
                // otherwise load-more closes with no more data.
                if (mAdapter.itemCount < mTotalSize) {
                    mPage++
                    isLoadMore = true
                    getGoodList()
                } else finishLoadMore(500, true, true)
            }
        }
        findViewById<Button>(R.id.buttonAllocateNext).onClick { gotoNext() }
        findViewById<RadioGroup>(R.id.rgAllocateType).setOnCheckedChangeListener(this)
        findViewById<RadioGroup>(R.id.rgDeviceType).setOnCheckedChangeListener(this)
        // Checking the QR-code type loads its config and first page through onCheckedChanged.
        findViewById<RadioButton>(R.id.radioCode).isChecked = true
    }

    /**
     * Both radio groups share this listener, so device-type ids and allocate-mode ids are handled
     * in one when.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.radioPOS -> changeDeviceType(DeviceType.TYPE_POS.code)
            R.id.radioCode -> changeDeviceType(DeviceType.TYPE_CODE.code)
            R.id.radioPrinter -> changeDeviceType(DeviceType.TYPE_PRINTER.code)
            R.id.radioSpeakers -> changeDeviceType(DeviceType.TYPE_SPEAKERS.code)
            R.id.radioAllocateDevice, R.id.radioAllocateNumber -> changeAllocateType(checkedId == R.id.radioAllocateNumber)
        }
    }

    private fun changeDeviceType(type: Int) {
        selectDeviceType = type
        AppConfig.setBooleanValue("DEVICE_TYPE_IS_POS", type == DeviceType.TYPE_POS.code)
        // The adapter drops the old type's selection on the next list it is given.
        AppConfig.setBooleanValue("CHANGE_TYPE_CLEAR", true)
        // Empties the selection so devices of the old type can't be carried forward.
        updateSelected(listOf())
        // The config request and the page-one request run together, and their answers may arrive
        // in either order.
        AllocateConfigInterfaceImpl(this).allocateConfig(AllocateConfigReqParam(type.toString())) {
            // Missing or non-numeric allotMax becomes 0; for example, "20" gives 20 and "abc"
            // gives 0.
            val max = it.respDetail?.allotMax?.toIntOrNull() ?: 0
            AppConfig.setIntValue("MAX_ALLOCATE_NUM", max)
            findViewById<TextView>(R.id.tvAllocateConfig).text =
                "可${getString(if (isCallBack) R.string.comm_allot_back else R.string.comm_allot)}设备${it.respDetail?.unbindTotal ?: "0"}台，单次最多${max}台"
        }
        getFirstPage()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun changeAllocateType(isNumber: Boolean) {
        // Stores the mode, hides the bottom bar in number mode and redraws every row for the new
        // mode.
        AppConfig.setBooleanValue("ALLOCATE_TYPE_IS_NUMBER", isNumber)
        findViewById<LinearLayout>(R.id.llAllocateBottom).visibility = if (isNumber) View.GONE else View.VISIBLE
        mAdapter.notifyDataSetChanged()
    }

    private fun updateSelected(list: List<Equip>) {
        selectedList = list
        findViewById<TextView>(R.id.tvSelectedNum).text = list.size.toString()
    }

    private fun gotoNext() {
        if (selectedList.isEmpty()) {
            ToastUtils.toast("请先选择设备")
            return
        }
        // A call back goes back to the parent provider, so there is no receiver to choose.
        val next = if (isCallBack) AllocateNextActivity::class.java else SelectServiceActivity::class.java
        startActivity(Intent(this, next).apply {
            // Passes the selection as JSON of type List<Equip>, plus the type code as a string.
            putExtra("JSON_SELECTED_LIST", Gson().toJson(selectedList, object : TypeToken<List<Equip>>() {}.type))
            putExtra("CATEGORY_SCENE", selectDeviceType.toString())
        })
    }

    private fun getFirstPage() {
        mPage = 1
        isLoadMore = false
        getGoodList()
    }

    /**
     * Always requests not-yet-bound devices of the selected type, filtered by the search text, for
     * the current page.
     */
    private fun getGoodList() {
        mPresenter.getDeviceAllocateLists(
            EquipListReqParam(
                keyWord = findViewById<UIKitSearchBar>(R.id.devAllocateSearch).query.toString(),
                categoryScene = selectDeviceType.toString(),
                bindStatus = DevBindStatus.REQ_NOT_BOUND.code,
                currentPage = mPage.toString()
            )
        )
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onGetDeviceListsSuccess(resp: EquipListResp) {
        val rspParam = resp.respDetail
        // A missing or non-numeric total becomes 0, which ends load-more.
        mTotalSize = rspParam?.pager?.totalSize?.toIntOrNull() ?: 0
        // Page one replaces the data; later pages append to it.
        if (mPage == 1) equipData.clear()
        rspParam?.equipList?.forEach {
            // Tags each device with the currently selected type.
            it.categoryScene = selectDeviceType
            equipData.add(it)
        }
        findViewById<LinearLayout>(R.id.imDefaultDevAllocate).visibility =
            if (equipData.isEmpty()) View.VISIBLE else View.GONE
        // equipData is the same instance on every call, and notifyDataSetChanged makes sure the
        // rows redraw.
        mAdapter.submitList(equipData)
        mAdapter.notifyDataSetChanged()
        // For example, 20 of 45 loaded keeps load-more on, while 45 of 45 marks no more data.
        val noMoreData = equipData.size >= mTotalSize
        with(findViewById<SmartRefreshLayout>(R.id.swipe_container)) {
            if (isLoadMore) finishLoadMore(500, true, noMoreData) else finishRefresh(500, true, noMoreData)
        }
    }

    override fun onGetDeviceListsError(t: Throwable) {
        hideProgress()
        // Undoes the page raise from load-more so a retry asks for the same page; page one is
        // never decremented.
        if (isLoadMore && mPage > 1) mPage--
        with(findViewById<SmartRefreshLayout>(R.id.swipe_container)) {
            // Closes whichever animation is running, at once and marked as failed.
            if (isLoadMore) finishLoadMore(0, false, false) else finishRefresh(0, false, false)
        }
        t.printStackTrace()
        ToastUtils.toast("通讯过程中异常")
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.onDestroy()
    }
}
