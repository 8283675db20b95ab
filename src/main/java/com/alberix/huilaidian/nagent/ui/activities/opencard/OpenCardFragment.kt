/*
 * Shows a paged, filterable list of card-opening records with per-status counts, and routes each
 * record to detail, modify or entry screens. initData wires the search bar, the status radio tabs
 * and the pull-to-refresh/load-more container, then fires the first list, statistics and
 * register-status requests. Every list request goes through getList, which reads the search text,
 * mPage and openCardStatus. updateListData then merges the response into recordData and drives the
 * refresh container. A touch listener registered with the host activity hides the soft keyboard
 * when a touch lands outside the views in focusableViews.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.OpenCardStatus
import com.alberix.huilaidian.nagent.trans.ChangeUtils
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatistics
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardStatisticsReqParam
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.QueryType
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MrchDetailPresenter
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantSettleInfoActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.adapter.OpenCardRecordListAdapter
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail.MerchantInfoSettleMsgFragment
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import net.welvenia.android.uikit.search.UIKitSearchBar

class OpenCardFragment : BaseFragment(), RadioGroup.OnCheckedChangeListener {

    /**
     * The adapter's click callbacks are set in onClickEvent, and updateListData hands it
     * recordData after each response.
     */
    private val mAdapter = OpenCardRecordListAdapter()
    /**
     * Holds every page loaded so far: it is cleared only when a response arrives while mPage is 1,
     * and later pages are appended to it.
     */
    private val recordData = ArrayList<OpenCardRecord>()
    private var radioGroup: RadioGroup? = null
    private var fragmentList: MutableList<Fragment>? = null
    private var merchantSettleMsgFragment: MerchantInfoSettleMsgFragment? = null
    /**
     * Shared by the list, detail, statistics and register-status requests, and given this fragment
     * as its owner.
     */
    val openCardInterfaceImpl = OpenCardInterfaceImpl(this)
    private var tabCheckId = R.id.radioOPAll
    /**
     * Sent with every list request as the status filter, and replaced by the matching
     * OpenCardStatus code when a tab is checked.
     */
    private var openCardStatus = "0";

    /**
     * 开卡记录总条数
     */
    private var mTotalSize: Int = 0
    /**
     * 是否加载更多
     */
    private var isLoadMore: Boolean = false
    /**
     * 当前页码
     */
    private var mPage: Int = 1

    /**
     * 点击这些控件时不收起键盘
     */
    private var focusableViews = mutableListOf<View>()

    override fun initLayout(): Int {
        return R.layout.activity_open_card_record
    }

    override fun initData() {

        // The tabs view is looked up on the activity rather than this fragment's view; touches on
        // it leave the keyboard open.
        focusableViews.addAll(listOf<View>(
            requireActivity().findViewById(R.id.tvTabs)
        ))
        requireActivity().findViewById<View>(com.jyn.vcview.R.id.search_bar).setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        onClickEvent()
        radioGroup = requireView().findViewById(R.id.rgOPRecord)
        radioGroup?.setOnCheckedChangeListener(this)
        merchantSettleMsgFragment = MerchantInfoSettleMsgFragment()
        fragmentList?.add(merchantSettleMsgFragment!!)
        initSearch()
        // A pull-down refresh reloads the first page, the tab counts and the register-button
        // visibility together.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container).setOnRefreshListener {
            getFirstPage()
            getRecordStatistics()
            queryOpenCardStatus()
        }
        // isLoadMore() advances mPage as a side effect, so getList then requests the next page.
        // The flag tells updateListData to append without finishing a refresh or scrolling to the
        // top. When nothing is left, loading finishes at once with the no-more-data state.
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container).setOnLoadMoreListener {
            if (isLoadMore()) {
                isLoadMore = true
                getList()
            } else {
                requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container).finishLoadMore(1000, true, true)
            }
        }
        // The first load runs the same three requests as a pull-down refresh.
        getFirstPage()
        getRecordStatistics()
        queryOpenCardStatus()
        // 设置RecyclerView的布局管理器
        requireView().findViewById<RecyclerView>(R.id.rvOPRecord).layoutManager = LinearLayoutManager(requireContext())
        // 设置RecyclerView的适配器
        requireView().findViewById<RecyclerView>(R.id.rvOPRecord).adapter = mAdapter
    }

    /**
     * Any result code of RESULT_OK from the detail (10) or register (11) screen reloads the list
     * from page 1, whatever the request code. The tab counts are refreshed even when the result is
     * not OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            getFirstPage()
        }
        getRecordStatistics()
    }

    /**
     * Each branch sets openCardStatus before calling initText, because initText reloads page 1 and
     * getList reads the status at that moment. Afterwards the branch re-checks the button and
     * paints its title white, after initText has reset every title to grey.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            //全部
            R.id.radioOPAll -> {
                tabCheckId = checkedId
                openCardStatus = OpenCardStatus.TYPE_ALL.code
                initText()
                requireView().findViewById<RadioButton>(R.id.radioOPAll).isChecked = true
                requireView().findViewById<TextView>(R.id.radioOPAllTitle)
                    .setTextColor(Color.parseColor("#FFFFFF"))
            }
            //待审核
            R.id.radioOPWait -> {
                tabCheckId = checkedId
                openCardStatus = OpenCardStatus.TYPE_WAIT.code
                initText()
                requireView().findViewById<RadioButton>(R.id.radioOPWait).isChecked = true
                requireView().findViewById<TextView>(R.id.radioOPWaitTitle)
                    .setTextColor(Color.parseColor("#FFFFFF"))
            }
            //默认
            R.id.radioOPDefault -> {
                tabCheckId = checkedId
                openCardStatus = OpenCardStatus.TYPE_DEFAULT.code
                initText()
                requireView().findViewById<RadioButton>(R.id.radioOPDefault).isChecked = true
                requireView().findViewById<TextView>(R.id.radioOPDefaultTitle)
                    .setTextColor(Color.parseColor("#FFFFFF"))
            }
            //开卡成功
            R.id.radioOPSuc -> {
                tabCheckId = checkedId
                openCardStatus = OpenCardStatus.TYPE_SUCCESS.code
                initText()
                requireView().findViewById<RadioButton>(R.id.radioOPSuc).isChecked = true
                requireView().findViewById<TextView>(R.id.radioOPSucTitle)
                    .setTextColor(Color.parseColor("#FFFFFF"))
            }
            //开卡失败
            R.id.radioOPFail -> {
                tabCheckId = checkedId
                openCardStatus = OpenCardStatus.TYPE_FAIL.code
                initText()
                requireView().findViewById<RadioButton>(R.id.radioOPFail).isChecked = true
                requireView().findViewById<TextView>(R.id.radioOPFailTitle)
                    .setTextColor(Color.parseColor("#FFFFFF"))
            }
        }
    }

    /**
     * 是否加载更多内容
     */
    private fun isLoadMore(): Boolean {
        // For example, with 20 rows shown and a total of 25, mPage goes from 1 to 2 and true is
        // returned. With 25 of 25, the page is left alone and false is returned.
        return if (mAdapter.itemCount < mTotalSize) {
            mPage += 1
            true
        } else {
            false
        }
    }

    /**
     * The search bar is added to focusableViews so that tapping it does not dismiss the keyboard
     * being typed into.
     */
    private fun initSearch() {
        focusableViews.addAll(listOf<View>(
            requireView().findViewById(R.id.opRecSearch),
        ))
        requireView().findViewById<UIKitSearchBar>(R.id.opRecSearch)
            .setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Submitting reloads from page 1; getList picks the query text up from the bar
                // itself.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    getFirstPage()
                    return false
                }

                // Only clearing the text triggers a reload, which restores the unfiltered list.
                // Other edits wait for submit.
                override fun onQueryTextChange(newText: String?): Boolean {
                    if (newText == "") {
                        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
                        getFirstPage()
                    }
                    return false
                }
            })
    }

    /**
     * Clears the no-more-data flag and resets paging, so that the next response replaces
     * recordData instead of appending to it.
     */
    private fun getFirstPage() {
        requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container).setNoMoreData(false)
        mPage = 1
        isLoadMore = false
        getList()
    }

    /**
     * Each request carries the current search text, the page number as a string and the status
     * filter.
     */
    private fun getList() {
        val s = requireView().findViewById<UIKitSearchBar>(R.id.opRecSearch).query.toString()
        val openCardReqParam =
            OpenCardReqParam(s, mPage.toString(), openCardStatus = openCardStatus)
        openCardInterfaceImpl.openCardList(openCardReqParam) {
            // A missing respDetail is treated as an empty response, which leaves the total at 0
            // and, on page 1, shows the empty view.
            updateListData(it.respDetail ?: OpenCardListRespParam())
        }
    }

    /**
     * Resets all five tab titles to the same grey, so only the tab painted afterwards stands out.
     */
    private fun initText() {
        requireView().findViewById<TextView>(R.id.radioOPAllTitle)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<TextView>(R.id.radioOPWaitTitle)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<TextView>(R.id.radioOPDefaultTitle)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<TextView>(R.id.radioOPSucTitle)
            .setTextColor(Color.parseColor("#333333"))
        requireView().findViewById<TextView>(R.id.radioOPFailTitle)
            .setTextColor(Color.parseColor("#333333"))
        // Tab changes always restart paging at page 1 with the new filter.
        getFirstPage()
    }

    private fun onClickEvent() {
        // Register opens with request code 11, so returning with RESULT_OK reloads the list.
        requireView().findViewById<Button>(R.id.btnOPRegistered).onClick {
            startActivityForResult(Intent(context, OpenCardRegisteredActivity::class.java), 11)
        }

        // The record's id and status are passed as extras, and request code 10 brings a refresh on
        // return.
        mAdapter.setClickListener { record ->
            val intent = Intent(context, OpenCardDetailActivity::class.java)
            intent.putExtra("OPEN_CARD_ID", record.id)
            intent.putExtra("OPEN_CARD_STATUS", record.status)
            startActivityForResult(intent, 10)
        }

        // Chains three requests in order: merchant detail by internal shop code (empty when null),
        // income parameters by the merchant's org number (the result is ignored), then the
        // open-card detail. The modify screen opens only after all three have answered.
        mAdapter.setModifyClickListener { record ->
            MrchDetailPresenter(this).getMerchantDetail(
                record.internalShopCode ?: "",
                null,
            ) { mrchInfo ->
                ParamPresenter(this).getIncomeParamInfo(
                    mOrgNo = mrchInfo.orgNo
                ) { _ ->
                    openCardInterfaceImpl.openCardDetail(OpenCardDetailReqParam(openCardId = record.id)) {
                        // The merchant info is converted into a request bean and flagged as an
                        // update, so the modify screen starts from the current merchant data.
                        val bean = ChangeUtils().mrchInfoChangetoReq(mrchInfo)
                        bean.isUpdate = true
                        // When the settlement ID card number differs from the record's ID card,
                        // isSettSameMrch is set to "0"; otherwise the converted value is kept.
                        if (bean.settAccIdCardNo != record.idCard) {
                            bean.isSettSameMrch = "0"
                        }
                        // A bank card image from the open-card detail replaces the settlement
                        // account picture URL only when present.
                        if (it.respDetail?.bankCardImg != null) {
                            bean.settBankAccPicUrl = it.respDetail?.bankCardImg!!
                        }
                        // Stores false under KEY_USE_COS before the modify screen starts.
                        AppConfig.setBooleanValue("KEY_USE_COS", false)
                        bean.isModify = true
                        ModifyMerchantSettleInfoActivity.start(requireActivity(), bean, record)
                    }

                }
            }
        }
        // Uses a fresh OpenCardInterfaceImpl and builds the intent before the request. The detail
        // is serialized with Gson into the OPEN_CARD_DETAIL extra, and startActivity is used, so
        // no result comes back.
        mAdapter.setIncomeClickListener {
            val intent = Intent(context, MerchantEnterActivity::class.java)
            OpenCardInterfaceImpl(this)
                .openCardDetail(
                    OpenCardDetailReqParam(it)
                ) {
                    val gson = Gson().toJson(
                        it.respDetail,
                        object : TypeToken<OpenCardDetail>() {}.type
                    )
                    intent.putExtra("OPEN_CARD_DETAIL", gson)
                    startActivity(intent)
                }
        }
    }

    /**
     * 更新开卡记录列表
     */
    @SuppressLint("NotifyDataSetChanged")
    private fun updateListData(rspParam: OpenCardListRespParam) {
        // A missing or non-numeric total counts as 0; for example, "25" becomes 25 and "abc"
        // becomes 0.
        mTotalSize = rspParam.pager?.totalSize?.toIntOrNull() ?: 0
        // Page 1 means a fresh load or a filter change, so earlier rows are dropped before the new
        // ones are added.
        if (mPage == 1) {
            recordData.clear()
        }
        rspParam.list?.forEach {
            recordData.add(it)
        }
        // The empty-state layout follows the accumulated list, not just this page, so an empty
        // later page keeps the earlier rows visible.
        if (recordData.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.imDefaultOpenCard).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.imDefaultOpenCard).visibility = View.GONE
        }

        mAdapter.submitList(recordData)

        mAdapter.notifyDataSetChanged()

        // Only non-load-more responses end the refresh animation and jump back to the top.
        if (!isLoadMore) {
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container)
                .finishRefresh(500)
            requireView().findViewById<RecyclerView>(R.id.rvOPRecord).layoutManager
                ?.scrollToPosition(0)
        }
        // With 20 of 25 loaded, load-more stays enabled; at 25 of 25 the container is told there
        // is no more data.
        if (recordData.size < mTotalSize) {
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container)
                .finishLoadMore(500, true, false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.swipe_container)
                .finishLoadMore(500, true, true)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Re-registers the touch listener with the host, which is cast to OpenCardTabActivity, each
     * time the fragment resumes.
     */
    override fun onResume() {
        (mActivity as OpenCardTabActivity).registerMyTouchListener(myTouchListener)
        super.onResume()
    }
    /**
     * The keyboard is hidden unless the touch falls on one of focusableViews, checked with
     * touchOnView at the event's integer coordinates.
     */
    private val myTouchListener: OpenCardTabActivity.MyTouchListener = object :
        OpenCardTabActivity.MyTouchListener {
        override fun onTouch(ev: MotionEvent?) {
            val x = ev?.x?.toInt()
            val y = ev?.y?.toInt()
            var hide=false
            // The first matching view ends the scan, because one match is enough to keep the
            // keyboard open.
            if(focusableViews.size>0){
                for (it in focusableViews){
                    if(touchOnView(it,x!!,y!!)){
                        hide=true
                        break
                    }
                }
            }
            // Clears focus from whichever view holds it and hides the soft keyboard with
            // HIDE_NOT_ALWAYS; nothing happens when no view has focus.
            if(!hide){
                val view = this@OpenCardFragment.requireActivity().currentFocus
                if (null != view) {
                    view?.clearFocus()
                    //隐藏键盘
                    val inputMethodManager =
                        this@OpenCardFragment.requireActivity().getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.hideSoftInputFromWindow(
                        view.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }
    /**
     * Fetches per-status counts and writes each count as the text of its tab's radio button.
     */
    private fun getRecordStatistics() {
        openCardInterfaceImpl.openCardStatistics(
            OpenCardStatisticsReqParam(
                QueryType.OPEN_CARD.code,
            )
        ) {
            if (it.respDetail != null) {
                // respDetail is serialized and parsed back with a TypeToken, which turns it into a
                // typed List of OpenCardStatistics.
                val jsonArray = Gson().toJson(it.respDetail)
                val openCardList = Gson().fromJson<List<OpenCardStatistics>>(jsonArray,object : TypeToken<List<OpenCardStatistics>>() {}.type)
                // Entries matching wait, default, success or fail go to their own tab. Any other
                // status code goes to the All tab, so if several such entries arrive, the last one
                // wins.
                openCardList.forEach {data ->
                    if (data.openCardStatus == OpenCardStatus.TYPE_WAIT.code) {
                        requireView().findViewById<RadioButton>(R.id.radioOPWait)
                            .setText(data.number)
                    } else if (data.openCardStatus == OpenCardStatus.TYPE_DEFAULT.code) {
                        requireView().findViewById<RadioButton>(R.id.radioOPDefault)
                            .setText(data.number)
                    } else if (data.openCardStatus == OpenCardStatus.TYPE_SUCCESS.code) {
                        requireView().findViewById<RadioButton>(R.id.radioOPSuc)
                            .setText(data.number)
                    } else if (data.openCardStatus == OpenCardStatus.TYPE_FAIL.code) {
                        requireView().findViewById<RadioButton>(R.id.radioOPFail)
                            .setText(data.number)
                    } else {
                        requireView().findViewById<RadioButton>(R.id.radioOPAll)
                            .setText(data.number)
                    }
                }
            }

        }
    }
    /**
     * The register button row is hidden only when openCardRegisterStatus equals "0". Any other
     * value, or a missing respDetail, shows it.
     */
    private fun queryOpenCardStatus() {
        openCardInterfaceImpl.queryOpenCardStatus {
            if (it.respDetail?.openCardRegisterStatus == "0") {
                requireView().findViewById<LinearLayout>(R.id.llBtnOPRegister).visibility =
                    View.GONE
            } else {
                requireView().findViewById<LinearLayout>(R.id.llBtnOPRegister).visibility =
                    View.VISIBLE
            }
        }
    }
}
