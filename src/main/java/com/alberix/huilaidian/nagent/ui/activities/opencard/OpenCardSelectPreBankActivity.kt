/*
 * Shows the child organizations returned by OpenCardInterfaceImpl.getChildOrg as a tappable list,
 * filtered by the text in the search box, and hands the tapped branch back to the caller. initView
 * sets up search and the list, then fires the first query. Each reply goes through updateListData
 * into the adapter. A row tap stores the branch name and code in preBranchName and preBranchCode,
 * and the confirm button returns those two fields as result extras.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.content.Intent
import android.view.View

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrg
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgReqParam
import com.alberix.huilaidian.nagent.trans.respbean.ChildOrgResp
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardAdapterBean
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.OpenCardSelectStoreListAdapter
import com.alberix.huilaidian.nagent.util.onClick

import kotlinx.android.synthetic.main.activity_open_card_sel_store.*

class OpenCardSelectPreBankActivity : BaseActivity(){
    private val mAdapter: OpenCardSelectStoreListAdapter = OpenCardSelectStoreListAdapter()
    private val recordData: MutableList<OpenCardAdapterBean> = ArrayList()
    // Stays an empty string until the adapter's branch click listener fires, so the result extras
    // are empty if no row was tapped.
    private var preBranchName = ""
    private var preBranchCode = ""
    override fun getLayoutId(): Int =
        R.layout.activity_open_card_sel_store

    override fun getTitleId(): Int {
        // Besides returning the title, this changes the search hint when the stored flag
        // IS_SEL_PRE_BRANCH is true.
        if (AppConfig.getBooleanValue("IS_SEL_PRE_BRANCH", false)) {
            selStoreSearch!!.queryHint = "请输入开卡支行"
        }
        return R.string.sel_branch
    }

    override fun initView() {
        findViewById<View>(com.jyn.vcview.R.id.search_bar)!!.setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        // Refresh and load-more are both off, because each query fetches the whole list in one
        // call with no paging.
        selStoreContainer.setEnableLoadMore(false)
        selStoreContainer.setEnableRefresh(false)
        initSearch()
        initList()
        getGoodList()

        btnSelStore.onClick {
            val resultIntent = Intent()
            resultIntent.putExtra("KEY_SEL_PRE_BANK", preBranchName)
            resultIntent.putExtra("KEY_SEL_PRE_BANK_CODE", preBranchCode)
            // Result code 1 is sent, and the caller reads the branch from the two extras keys.
            setResult(1, resultIntent)
            finish()
        }
    }

    private fun getGoodList() {
        // The current search text is sent as downOrgName, so a blank box asks for the list without
        // a name filter.
        val queryName = selStoreSearch!!.query.toString()
        OpenCardInterfaceImpl(this)
            .getChildOrg(ChildOrgReqParam(
            intent.getStringExtra("OPEN_CARD_FIRST_ORG_CODE"),
            intent.getStringExtra("MERCHANT_ORG_CODE"),
            downOrgName = queryName)) {
                updateListData(it)
            }
    }

    private fun initList() {
        rvOPSelStore.layoutManager = LinearLayoutManager(this)
        rvOPSelStore.adapter = mAdapter
        rvOPSelStore.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                setDrawable(resources.getDrawable(R.drawable.recycle_divider_gray))
            }
        )
        mAdapter.setOnPreBranchClickListener { preBranch, preBranchCode ->
            preBranchName = preBranch
            this.preBranchCode = preBranchCode
            btnSelStore.setBackgroundResource(R.drawable.bg_button_gradient)
            btnSelStore.isEnabled = true
        }
    }

    private fun updateListData(rspParam: ChildOrgResp) {
        if (rspParam.respDetail != null) {
            // respDetail is serialized and parsed back with a TypeToken to get a typed
            // List<ChildOrg>, whatever shape it has after the first deserialization.
            val childs = Gson().toJson(rspParam.respDetail)
            // The list is cleared only when respDetail is non-null. A reply with null detail
            // leaves the old rows in place: three rows from the last query stay visible and the
            // placeholder stays hidden.
            recordData.clear()
            val merchs: List<ChildOrg> = Gson().fromJson(
                childs,
                object : TypeToken<List<ChildOrg>?>() {}.getType()
            )
            for (org in merchs) {
                val bean = OpenCardAdapterBean()
                bean.agentName = org.orgName
                bean.agentCode = org.orgCode
                recordData.add(bean)
            }
        }
        if (recordData.size == 0) {
            imDefaultSelStore.visibility = View.VISIBLE
        } else imDefaultSelStore.visibility = View.GONE
        // The same recordData instance is passed on every update, and notifyDataSetChanged then
        // redraws all rows.
        mAdapter.submitList(recordData)
        mAdapter.notifyDataSetChanged()
    }
    private fun initSearch() {
        selStoreSearch!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Only clearing the box reloads, which brings back the unfiltered list. Other
                // typing sends no request until the query is submitted.
                if (newText == "") {
                    getGoodList()
                }
                // Returning false leaves the SearchView's default handling in place.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                getGoodList()
                return false
            }
        })
    }
}
