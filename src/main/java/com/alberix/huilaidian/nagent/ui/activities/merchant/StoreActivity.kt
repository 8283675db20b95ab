/*
 * Shows three lists of stores tied to one main-store code passed in the intent: the main store,
 * branches settled through the same organisation, and branches that settle on their own. initView
 * gives each list its own RecyclerView and adapter, then sends the main-store and self-settle
 * requests. The same-settle request is sent only after the main-store response arrives. Each
 * response flags its entries for display and appends them to its adapter, and both branch lists
 * request the next page while the adapter's item count is below the reported total. Tapping any
 * row opens the merchant detail screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.hl.downloader.utils.toJson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MainStoreTypeEnum
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity
import com.alberix.huilaidian.nagent.ui.adapter.RefreshAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.button.UIKitCommonButton

class StoreActivity : BaseActivity() {

    /**
     * Created in initView; every request is made through a safe call, so nothing is sent before
     * initView runs.
     */
    var mrchRegInterface: MrchRegInterface? = null

    // 主店号
    var mainStoreCode: String? = null
    var mainAdapter: RefreshAdapterNew? = null
    val sameSettleStoreList = mutableListOf<MrchantBean>()
    /**
     * The adapter was built with the initial list object, but the main-store callback replaces
     * this field with the response's list, and the add-branch button reads this field.
     */
    var mainStoreList = mutableListOf<MrchantBean>()
    /**
     * Reported total from the latest same-settle response, used to decide whether another page is
     * needed.
     */
    var sameSettleTotal = 0

    var mAdapter: RefreshAdapterNew? = null
    /**
     * Next self-settle page to request; starts at 1 and is incremented before each follow-up
     * request.
     */
    var selfSettlePage = 1

    var selfSettleTotal = 0
    var selfSettleAdapter: RefreshAdapterNew? = null
    val selfSettleStoreList = mutableListOf<MrchantBean>()


    /**
     * Next same-settle page to request; follows the same rule as the self-settle page counter.
     */
    var sameSettlePage = 1

    override fun initView() {
        mainStoreCode = intent.getStringExtra(MAIN_STORE_CODE)
        mrchRegInterface = MrchRegInterfaceImpl(this)
        mainAdapter = RefreshAdapterNew(this, mainStoreList)
        mAdapter = RefreshAdapterNew(this, sameSettleStoreList)

        selfSettleAdapter = RefreshAdapterNew(this, selfSettleStoreList)
        // Each RecyclerView needs its own LayoutManager, because one manager instance can be
        // attached to only one RecyclerView.
        val manager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val manager1 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rLvMainStore)?.layoutManager = manager1
        findViewById<RecyclerView>(R.id.rLvMainStore)?.adapter = mainAdapter
        findViewById<RecyclerView>(R.id.rLvSameSettle)?.layoutManager = manager
        findViewById<RecyclerView>(R.id.rLvSameSettle)?.adapter = mAdapter
        val manager2 = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rLvSelfSettleStore)?.layoutManager = manager2
        findViewById<RecyclerView>(R.id.rLvSelfSettleStore)?.adapter = selfSettleAdapter
        // The main-store request also triggers the same-settle chain from its callback, while the
        // self-settle request runs independently, so the two branch lists may fill in either
        // order.
        getMainStoreList(mainStoreCode)
        getSelfSettleStoreList(mainStoreCode, selfSettlePage)

        findViewById<UIKitCommonButton>(R.id.btnAddBranchStore).onClick {
            if (mainStoreList.isEmpty()) return@onClick
            Intent(this, MerchantEnterActivity::class.java).apply {
                val openCardDetail = OpenCardDetail()
                // Reads the first main-store entry, so this needs the main-store request to have
                // finished with at least one record; otherwise the tap does nothing.
                openCardDetail.orgCode = mainStoreList[0].orgNo
                openCardDetail.internalShopCode = mainStoreList[0].mrchNo
                openCardDetail.mercType = mainStoreList[0].mrchType
                openCardDetail.storeName = mainStoreList[0].storeName
                openCardDetail.orgName = mainStoreList[0].orgName

                // The receiving screen has to read this same key and parse the JSON back into an
                // OpenCardDetail.
                putExtra(
                    "OPEN_CARD_DETAIL",
                    openCardDetail.toJson()
                )
            }.also {
                startActivity(it)
            }
        }


        mainAdapter?.setOnItemClickListener(object : RefreshAdapterNew.OnItemClickListener {
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                // A null row becomes an empty MrchantBean, and the third argument is 1 only when
                // the row reports a successful income check; it is 0 otherwise, including for null
                // rows.
                MerchantDetailActivity.start(
                    this@StoreActivity,
                    data ?: MrchantBean(),
                    if (data?.isInComeSuccessful() == true) 1 else 0
                )
            }

        })
        mAdapter?.setOnItemClickListener(object : RefreshAdapterNew.OnItemClickListener {
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                MerchantDetailActivity.start(
                    this@StoreActivity,
                    data ?: MrchantBean(),
                    if (data?.isInComeSuccessful() == true) 1 else 0
                )
            }

        })
        selfSettleAdapter?.setOnItemClickListener(object :RefreshAdapterNew.OnItemClickListener{
            override fun onItemClick(v: View, data: MrchantBean?, position: Int) {
                MerchantDetailActivity.start(
                    this@StoreActivity,
                    data ?: MrchantBean(),
                    if (data?.isInComeSuccessful() == true) 1 else 0
                )
            }


        })
    }


    /**
     * 获取主店铺信息
     */
    private fun getMainStoreList(mainStoreCode: String?) {
        // Always asks for page 1 with 200 records and never requests further pages, so only the
        // first 200 main-store records are shown.
        mrchRegInterface?.getMrchList(
            MrchListBean().apply {
                shopCode = mainStoreCode
                mainStore = MainStoreTypeEnum.MAIN_STORE.mainStore
                sameResource = MainStoreTypeEnum.MAIN_STORE.sameResource
                this.page = 1
                pageSize = 200

            }
        ) {
            updateMainStore(it)
            // Runs after updateMainStore; a null mrchInfos leaves an empty list, which makes the
            // add-branch button do nothing.
            mainStoreList = it.mrchInfos?:ArrayList()
        }
    }

    /**
     * 更新主店信息
     */
    private fun updateMainStore(mrchRegResp: MrchRegResp?) {
        // 主店信息
        mrchRegResp?.also { resp ->
            resp.mrchInfos?.forEach { bean ->
                bean.showAuditStatus = "1"
                bean.showStoreType = "1"
            }
            // Every main-store entry is flagged the same way as the branch entries before it is
            // appended.
            mainAdapter?.addFooterItem(resp.mrchInfos ?: arrayListOf())
            // 同机构结算的门店
            getSameSettleStoreList(mainStoreCode, sameSettlePage)
        }
    }

    /**
     * 获取同机构结算门店
     */
    private fun getSameSettleStoreList(mainStoreCode: String?, curPage: Int) {
        mrchRegInterface?.getMrchList(
            MrchListBean().apply {
                shopCode = mainStoreCode
                mainStore = MainStoreTypeEnum.BRANCH_STORE.mainStore
                sameResource = MainStoreTypeEnum.BRANCH_STORE.sameResource
                this.page = curPage
                pageSize = 200
            }
        ) {
            // The list is filled and title1 is shown only for a positive total; a zero or missing
            // total adds nothing and leaves title1 as the layout defines it.
            if ((it.totalSize ?: 0) > 0) {
                updateSameStore(it)
                findViewById<TextView>(R.id.title1).visibility = View.VISIBLE
            }

        }
    }

    /**
     * 更新同机构结算信息
     */
    @SuppressLint("SetTextI18n")
    private fun updateSameStore(mrchRegResp: MrchRegResp?) {
        mrchRegResp?.also { resp ->
            sameSettleTotal = resp.totalSize ?: 0
            // The count in the title is the server's total, not the number of rows loaded so far.
            findViewById<TextView>(R.id.title1).text = "总店结算(${resp.totalSize ?: 0})"
            resp.mrchInfos?.forEach { bean ->
                bean.showAuditStatus = "1"
                bean.showStoreType = "1"
            }
            mAdapter?.addFooterItem(resp.mrchInfos ?: arrayListOf())
            // With a total of 450 and pages of 200, the adapter holds 200 after page 1, then 400
            // after page 2, then 450 after page 3, and paging stops there.
            if ((mAdapter?.itemCount ?: 0) < sameSettleTotal) {
                sameSettlePage++
                getSameSettleStoreList(mainStoreCode, sameSettlePage)
            }

        }
    }

    /**
     * 获取其他结算门店
     */
    private fun getSelfSettleStoreList(mainStoreCode: String?, curPage: Int) {
        mrchRegInterface?.getMrchList(
            MrchListBean().apply {
                shopCode = mainStoreCode
                mainStore = MainStoreTypeEnum.BRANCH_STORE_SELF_SETTLE.mainStore
                sameResource = MainStoreTypeEnum.BRANCH_STORE_SELF_SETTLE.sameResource
                this.page = curPage
                pageSize = 200
            }
        ) {
            updateSelfStore(it)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateSelfStore(mrchRegResp: MrchRegResp?) {
        mrchRegResp?.also { resp ->
            selfSettleTotal = resp.totalSize ?: 0
            // Only an exact total of 0 hides title2; a null total leaves it visible with "(0)"
            // while the list below is hidden.
            if (resp.totalSize == 0) {
                findViewById<TextView>(R.id.title2).visibility = View.GONE
            }
            findViewById<TextView>(R.id.title2).text = "独立结算(${resp.totalSize ?: 0})"
            // The self-settle RecyclerView is shown only when the reported total is positive, and
            // its rows are flagged before being appended.
            if (selfSettleTotal > 0) {
                findViewById<RecyclerView>(R.id.rLvSelfSettleStore).visibility = View.VISIBLE
                resp.mrchInfos?.forEach { bean ->
                    bean.showAuditStatus = "1"
                    bean.showStoreType = "1"
                }
                selfSettleAdapter?.addFooterItem(resp.mrchInfos ?: arrayListOf())
                // The paging check compares against the reported total.
                if ((selfSettleAdapter?.itemCount ?: 0) < selfSettleTotal) {
                    selfSettlePage++
                    getSelfSettleStoreList(mainStoreCode, selfSettlePage)
                }
            } else {
                // With a zero or missing total the list is hidden and no further pages are
                // requested.
                findViewById<RecyclerView>(R.id.rLvSelfSettleStore).visibility = View.GONE
            }

        }
    }


    override fun getLayoutId() = R.layout.activity_shop_store_list

    override fun getTitleId() = R.string.common_select_store


    companion object {
        // 主店号
        val MAIN_STORE_CODE = "MAIN_STORE_CODE"

        /**
         * Puts the code under MAIN_STORE_CODE, the key initView reads back as mainStoreCode.
         */
        fun start(activity: Activity, mainStoreCode: String) {
            activity.startActivity(Intent(activity, StoreActivity::class.java).apply {
                putExtra(MAIN_STORE_CODE, mainStoreCode)
            })
        }
    }

}
