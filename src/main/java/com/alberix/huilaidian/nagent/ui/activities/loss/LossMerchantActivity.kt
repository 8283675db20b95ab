/*
 * Shows a paged, searchable list of lost merchants filtered by a day window chosen from tabs.
 * Selecting a tab, submitting or clearing the search, and pull-to-refresh all go through
 * getFirstPage, which resets to page one. Load-more advances mPage and fetches the next page of
 * 15. Each response passes through updateListData, which rebuilds listData only on page one and
 * tells swipe_container whether more data remains. Adapter callbacks copy a merchant name, offer a
 * call sheet or open merchant details, and touches outside focusableViews hide the keyboard.
 */
package com.alberix.huilaidian.nagent.ui.activities.loss

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.SearchView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.LossMerchantInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantReqParam
import com.alberix.huilaidian.nagent.trans.respbean.LossMerchantRespParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.touchOnView
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.LossMerchantAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.widget.select.OnSelectListener
import com.alberix.huilaidian.nagent.util.ToastUtils
import kotlinx.android.synthetic.main.activity_loss_merchant.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment

/**
 * 流失商户
 */
class LossMerchantActivity : BaseActivity(), TabLayout.OnTabSelectedListener, OnSelectListener {

    /**
     * Set to true when a load-more request starts and reset only by getFirstPage; while true,
     * updateListData skips finishRefresh.
     */
    private var isLoadMore = false
    private var mTotalSize: Int = 0
    private val mAdapter = LossMerchantAdapter()
    var listData = mutableListOf<MrchantBean>()
    private var mPage = 1
    /**
     * Sent to the server as a one-element list; the initial three-day value matches what onSelect
     * uses for tab position 0.
     */
    private var dayRange = mutableListOf(dayThree)
    /**
     * Remembers the index last tapped in the call sheet so the next sheet opens with it
     * highlighted.
     */
    private var sheet1SelectedPosition = 1
    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }
    /**
     * When CALL_PHONE is not yet granted, this only requests the permission and places no call, so
     * the user has to tap again after granting it.
     */
    private fun callPhone(phoneNumber: String? = null) {
        val intent = Intent(Intent.ACTION_CALL)
        intent.data = Uri.parse("tel:$phoneNumber")
        if (ContextCompat.checkSelfPermission(
                this@LossMerchantActivity.baseContext,
                Manifest.permission.CALL_PHONE
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this@LossMerchantActivity,
                arrayOf(Manifest.permission.CALL_PHONE),
                MY_PERMISSIONS_REQUEST_CALL_PHONE
            )
        } else {
            startActivity(intent)
        }
    }

    /**
     * A fresh query must start from page one so updateListData clears the old rows.
     */
    private fun getFirstPage() {
        mPage = 1
        isLoadMore = false
        getList()
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_loss_merchant
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // A null tab falls back to position 0, the three-day window.
        onSelect(tab?.position ?: 0)
    }

    private fun getList() {

        // The request carries the search text, the day window, the page number and a page size of
        // 15.
        LossMerchantInterfaceImpl(this).queryLossMerchant(
            LossMerchantReqParam(
                lossMerchantBar?.query.toString(),
                dayRange,
                mPage.toString(),
                "15"
            )
        ) {
            // A missing respDetail is treated as an empty response, so page one ends up cleared
            // with a total of 0.
            updateListData(it.respDetail ?: LossMerchantRespParam())
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initAdapter() {
        ryLossMerchant?.layoutManager = LinearLayoutManager(this)
        ryLossMerchant?.adapter = mAdapter
        ryLossMerchant?.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.recycle_divider_left12))
            }
        )
        mAdapter.onCopyMerchantName {
            ToastUtils.toast("复制文本成功")
            // The adapter passes the name in, and it is copied as plain text under a fixed label.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("AllocateBatchNo", it.toString()))
        }
        mAdapter.onClickCallPhoneListener {
            // Builds a sheet whose only item is the phone number, plus a cancel button; tapping
            // the item dials it.
            ArrayListSheetDialogFragment<String>()
                .apply {
                    this.addNegativeButton()
                    this.setData(listOf(it.toString()))
                    this.setItemSelectedPosition(sheet1SelectedPosition)
                    this.setItemClickListener { dialog, which ->
                        sheet1SelectedPosition = which
                        callPhone(it)
                        dialog.dismiss()
                    }
                }
                .show(supportFragmentManager, "sheet")
        }

        mAdapter.onItemClickListener {
            //进入详情
            MerchantDetailActivity.start(this, it ?: MrchantBean(), 1)
        }
    }

    /**
     * Increments mPage as a side effect whenever it returns true, so it must be called once per
     * load-more; with 30 rows shown of 40, page 2 becomes 3.
     */
    private fun isLoadMore(): Boolean {
        if (mAdapter.itemCount < mTotalSize) {
            mPage++
            return true
        }
        return false
    }

    private val focusableViews: MutableList<View> = mutableListOf()


    @SuppressLint("NotifyDataSetChanged")
    private fun updateListData(rspParam: LossMerchantRespParam) {
        // A missing or non-numeric total becomes 0, which marks the list as complete.
        mTotalSize = rspParam.totalSize?.toIntOrNull() ?: 0
        if (mPage == 1) {
            listData.clear()
        }

        rspParam.mrchInfos?.forEach {
            listData.add(it)
        }

        // Visibility depends only on this response's items, not on listData, and a null list hides
        // the placeholder.
        if (rspParam.mrchInfos?.size == 0) {
            imDefaultSeaMerchant.visibility = View.VISIBLE
        } else {
            imDefaultSeaMerchant.visibility = View.GONE
        }

        mAdapter.submitList(listData)
        // The same listData instance is submitted every time, so a full rebind is forced here.
        mAdapter.notifyDataSetChanged()


        if (!isLoadMore) {
            swipe_container.finishRefresh(500)
        }

        // With 15 rows of 40, load-more stays enabled; at 40 of 40, no more data is reported.
        if (listData.size < mTotalSize) {
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishLoadMore(500, true, true)
        }


    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x.toInt()
        val y = ev.y.toInt()
        // A touch outside every registered view clears the current focus and closes the keyboard;
        // the event is still dispatched normally afterward.
        if (!focusableViews.any { touchOnView(it, x, y) }) {
            val v: View? = currentFocus
            if (v != null) {
                v.clearFocus()
                val inputMethodManager: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(
                    v.windowToken,
                    InputMethodManager.HIDE_NOT_ALWAYS
                )
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    override fun initView() {
        // Registering the search bar keeps touches on it from dismissing the keyboard while
        // typing.
        focusableViews += listOf<View>(lossMerchantBar)
        toolBar.setTitle("流失商户")
        findViewById<View>(com.jyn.vcview.R.id.search_bar).setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        initSearch()
        initAdapter()
        // The first page is requested before the tab and refresh listeners are attached.
        getFirstPage()

        findViewById<TabLayout>(R.id.tabLayout)?.setOnTabSelectedListener(this)

        swipe_container.setOnRefreshListener {
            getFirstPage()
        }

        swipe_container.setOnLoadMoreListener {
            // Only when rows remain is the flag set and the next page fetched; otherwise the
            // footer is closed at once with no more data.
            if (isLoadMore()) {
                isLoadMore = true
                getList()
            } else {
                swipe_container.finishLoadMore(1000, true, true)
            }

        }


    }

    override fun onSelect(position: Int) {
        // Positions 0 to 4 map to 3, 7, 14, 30 and 0 days; any other position is ignored.
        when (position) {
            0 -> {
                dayRange = mutableListOf(dayThree)
                getFirstPage()
            }

            1 -> {
                dayRange = mutableListOf(daySeven)
                getFirstPage()
            }

            2 -> {
                dayRange = mutableListOf(dayFourteen)
                getFirstPage()
            }

            3 -> {
                dayRange = mutableListOf(dayMonth)
                getFirstPage()
            }

            4 -> {
                dayRange = mutableListOf(dayNoLimit)
                getFirstPage()
            }

        }
    }

    private fun initSearch() {
        lossMerchantBar.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                getFirstPage()

                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Clearing the text resets the no-more-data state and reloads the unfiltered first
                // page; returning false keeps the SearchView's default handling.
                if (newText == "") {
                    swipe_container.setNoMoreData(false)
                    getFirstPage()
                }
                return false
            }

        })
    }

    companion object {
        const val MY_PERMISSIONS_REQUEST_CALL_PHONE = 1002
        /**
         * Day windows are sent as strings, with "0" used for tab position 4.
         */
        const val dayThree = "3"
        const val daySeven = "7"
        const val dayFourteen = "14"
        const val dayMonth = "30"
        const val dayNoLimit = "0"
    }

}
