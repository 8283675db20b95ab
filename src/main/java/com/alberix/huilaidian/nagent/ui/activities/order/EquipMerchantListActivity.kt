/*
 * Shows a paged, searchable list of merchants, and tapping one opens its order details. initView
 * gets a presenter and wires pull-to-refresh and load-more to refreshList, which asks the
 * presenter for page mPage with the current search text. The presenter answers through
 * onGetMrchListsSuccess or onGetMrchListsError. These update the shared mMrchInfos, mPage and
 * mTotalSize and close the matching swipe indicator. The isLoadMore flag records which gesture
 * started the pending request. Toolbar search filters the already loaded merchants locally and
 * falls back to a server query when nothing matches.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.MrchRegMrchListsResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.merchant.MerchantEnterActivity
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListPresenter
import com.alberix.huilaidian.nagent.ui.activities.order.mvp.IEquipMrchRegListView
import com.alberix.huilaidian.nagent.ui.adapter.EquipMerchantListAdapter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_equip_merchant_list.*
import net.welvenia.android.uikit.ConfigBuilder

class EquipMerchantListActivity : BaseActivity(), IEquipMrchRegListView {

    /**
     * Holds the merchants from every page loaded so far, and item clicks look up the tapped
     * position in this list.
     */
    var mMrchInfos: MutableList<MrchantBean>? = arrayListOf()
    val mAdapter = EquipMerchantListAdapter()
    private var mAutoSearch: Disposable? = null
    private lateinit var mPresenter: IEquipMrchRegListPresenter

    private fun initListView() {
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = mAdapter
        rvList.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(resources.getDrawable(R.drawable.divider_device_bill_list))
            }
        )
        // A position outside the list gives null from getOrNull, so the click does nothing instead
        // of throwing.
        mAdapter.setOnItemClickListener { position: Int ->
            mMrchInfos?.getOrNull(position)?.let {
                EquipOrderInfoActivity.start(
                    this,
                    it
                )
            }
        }
        tvEmptyMsg.text = "没有找到对应商户"
        btnEmptyAction.text = "前往进件"
        btnEmptyAction.visibility = View.VISIBLE
        btnEmptyAction.onClick {
            // A user whose organization is not yet signed gets a toast and stays on this screen;
            // anyone else opens merchant entry.
            if (AppConfig.getUser()?.notSignOrg() == true) {
                ToastUtils.toast("还未签约机构，请先签约机构")
                return@onClick
            }
            startActivity(Intent(this, MerchantEnterActivity::class.java))
        }
    }

    private var mPage = 1
    private var mTotalSize = 0

    /**
     * Advances mPage as a side effect, so call it only when a request for the next page follows.
     * For example, 20 items shown with mTotalSize 45 moves page 1 to 2 and returns true.
     */
    private fun isLoadMore(): Boolean {
        return if (mAdapter.itemCount < mTotalSize) {
            mPage++
            true
        } else false
    }

    /**
     * Keeps exactly one of the empty placeholder and the refresh container visible.
     */
    private fun notifyEmptyView(itemCount: Int) {
        if (itemCount == 0) {
            llListEmptyView.visibility = View.VISIBLE
            swipe_container.visibility = View.GONE
        } else {
            llListEmptyView.visibility = View.GONE
            swipe_container.visibility = View.VISIBLE
        }
    }

    fun refreshList(word: String? = null) {
        // Turns load-more back on, because an earlier final page may have marked the list as
        // having no more data.
        swipe_container.setNoMoreData(false)
        mPresenter.getMrchRegMrchLists {
            page = mPage
            keyword = word
        }
    }

    /**
     * True while the pending request came from load-more. It decides which indicator the callbacks
     * finish and whether a failure rolls mPage back.
     */
    private var isLoadMore = false

    override fun initView() {
        mPresenter = OrderPresenterFactory.getEquipMrchRegListPresenter(this)
        initTitleBar()
        initListView()
        showProgress("")
        swipe_container.setOnRefreshListener {
            // Pull-to-refresh starts again from page 1 and keeps the typed search text as the
            // keyword.
            mPage = 1
            isLoadMore = false
            refreshList(toolBar.searchView?.query?.toString())
        }
        swipe_container.setOnLoadMoreListener {
            if (isLoadMore()) {
                isLoadMore = true
                refreshList(toolBar.searchView?.query?.toString())
            } else {
                // With no further pages, the load-more indicator closes after 1000 ms and the list
                // is marked as having no more data.
                swipe_container.finishLoadMore(1000, true, true)
            }
        }
        btnEmptyAction.onClick {
            if (AppConfig.getUser()?.notSignOrg() == true) {
                ToastUtils.toast("还未签约机构，请先签约机构")
                return@onClick
            }
            startActivity(Intent(this, MerchantEnterActivity::class.java))
        }
        refreshList()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAutoSearch?.isDisposed != true) mAutoSearch?.dispose()
        mPresenter.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_equip_merchant_list

    override fun getTitleId(): Int = R.string.nagent_equip_merchant_list_title

    override fun onGetMrchListsSuccess(resp: MrchRegMrchListsResp) {
        hideProgress()
        val mrchInfos = resp.respDetail?.mrchInfos
        // The total is read even when isSuccess is false, and a missing response detail counts as
        // 0.
        mTotalSize = resp.respDetail?.totalSize ?: 0
        if (resp.isSuccess()) {
            // Page 1 replaces the list and later pages append to it, so page 2 with 20 items after
            // 20 makes 40.
            if (mPage == 1) mMrchInfos?.clear()
            mrchInfos?.iterator()?.forEach {
                mMrchInfos?.add(it)
            }
            mAdapter.submitList(mMrchInfos)
            mAdapter.notifyDataSetChanged()
        }
        // The empty view follows the accumulated list, so a failed first page leaves the
        // placeholder showing.
        notifyEmptyView(mMrchInfos?.size ?: 0)
        if (!isLoadMore) swipe_container.finishRefresh(500)
        // Load-more stays open while fewer items are loaded than the total: 40 of 45 keeps it
        // open, and 45 of 45 marks no more data.
        if ((mMrchInfos?.size ?: 0) < mTotalSize) {
            swipe_container.finishLoadMore(500, true, false)
        } else {
            swipe_container.finishLoadMore(500, true, true)
        }
    }

    override fun onGetMrchListsError(t: Throwable) {
        hideProgress()
        t.printStackTrace()
        // Undoes the increment made in isLoadMore() so that the next load-more asks for the same
        // page again.
        if (isLoadMore && mPage > 1) mPage--
        if (!isLoadMore) swipe_container.finishRefresh(0, false, false) else swipe_container.finishLoadMore(0, false, false)
        ToastUtils.toast("通讯过程中异常")
    }

    private fun initTitleBar() {
        toolBar.setRightActionIcon(R.mipmap.ic_title_search) {
            ConfigBuilder<MrchantBean>().apply {
                // Search runs over a snapshot of the merchants loaded so far, matched on name and
                // phone number.
                setQueryData(mMrchInfos?.toList())
                setQueryHint("输入商户名称或联系方式")
                setTextCancelColorStateList(getColorStateList(R.color.txt_color_normal))
                // Properties the search input is matched against
                setQueryProperty(
                    listOf(
                        MrchantBean::mrchName,
                        MrchantBean::mrchPhoneNo
                    )
                )
                setQueryCompleteListener {
                    // Local matches replace what the adapter shows. With no match, a fresh server
                    // search starts from page 1 using the query text.
                    if (it.isNotEmpty()) {
                        mAdapter.submitList(it)
                        mAdapter.notifyDataSetChanged()
                    } else {
                        mPage = 1
                        isLoadMore = false
                        refreshList(toolBar.searchView?.query?.toString())
                    }
                }
                setOnQueryCloseListener {
                    // Putting the full accumulated list back into the adapter makes its positions
                    // line up with mMrchInfos again for item clicks.
                    mAdapter.submitList(mMrchInfos)
                    mAdapter.notifyDataSetChanged()
                    toolBar.hideSoftKeyboard()
                    return@setOnQueryCloseListener false
                }
            }.let(toolBar::expandSearchView)
        }
    }
}
