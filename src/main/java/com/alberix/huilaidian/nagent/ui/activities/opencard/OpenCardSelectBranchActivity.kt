/*
 * Lets the user pick a branch from a searchable list fetched through
 * OpenCardInterfaceImpl.getSignInfoPage, then returns the choice to the caller. Each search runs
 * getList, and updateList converts the response into OpenCardAdapterBean rows and shows either the
 * list or an empty placeholder. Tapping a row stores its name and code in branchName and
 * branchCode and enables the confirm button. Pressing the button puts those values into the result
 * Intent only when the IS_SEL_BANK config flag was set, then finishes.
 */
package com.alberix.huilaidian.nagent.ui.activities.opencard

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout

import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.impl.OpenCardInterfaceImpl
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardAdapterBean
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPage
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageReqParam
import com.alberix.huilaidian.nagent.trans.respbean.SignInfoPageResp
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.adapter.OpenCardSelectStoreListAdapter
import com.alberix.huilaidian.nagent.util.onClick
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import net.welvenia.android.uikit.search.UIKitSearchBar

class OpenCardSelectBranchActivity : BaseActivity() {

    private val mAdapter = OpenCardSelectStoreListAdapter()
    private val recordData: MutableList<OpenCardAdapterBean> = mutableListOf()

    private var branchName = ""
    private var branchCode : String ?= null
    private var isSelBank = false
    /**
     * Besides returning the title, this reads the IS_SEL_BANK flag into isSelBank and changes the
     * search hint. The findViewById call needs the search bar to be in the content view by the
     * time this runs.
     */
    override fun getTitleId(): Int {
        if (AppConfig.getBooleanValue("IS_SEL_BANK",false)){
            isSelBank = true
            findViewById<UIKitSearchBar>(R.id.selStoreSearch).queryHint = "请输入开卡分行"
        }
        return R.string.sel_bank
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_open_card_sel_store
    }

    override fun initView() {
        findViewById<View>(com.jyn.vcview.R.id.search_bar).setBackgroundResource(R.drawable.uikit_search_area_bg_8)
        // Pull-to-refresh and load-more are both off, so the list changes only through getList.
        findViewById<SmartRefreshLayout>(R.id.selStoreContainer).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.selStoreContainer).setEnableRefresh(false)
        initSearch()
        initList()
        getList()
        findViewById<Button>(R.id.btnSelStore).onClick {
            val intent = Intent()
            // Without the flag no result is set, and the activity simply finishes.
            if(isSelBank){
                intent.putExtra("KEY_SEL_PRE_BANK", branchName)
                intent.putExtra("KEY_SEL_PRE_BANK_CODE", branchCode)
                setResult(RESULT_CANCELED, intent)
            }
            finish()
        }
    }

    private fun initSearch() {
        findViewById<UIKitSearchBar>(R.id.selStoreSearch).setOnQueryTextListener(object :
            SearchView.OnQueryTextListener {
            // Returning false leaves the SearchView's default submit handling in place.
            override fun onQueryTextSubmit(query: String): Boolean {
                getList()
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Only clearing the text reloads, which brings back the unfiltered list; other
                // edits wait for submit.
                if (newText=="")
                    getList()
                return false
            }

        })
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initList() {
        findViewById<RecyclerView>(R.id.rvOPSelStore).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvOPSelStore).adapter = mAdapter
        findViewById<RecyclerView>(R.id.rvOPSelStore).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(resources.getDrawable(R.drawable.recycle_divider_gray))
        })
        // The button becomes enabled and restyled only after a row is tapped, so the selected
        // branch fields are filled before it can be pressed.
        mAdapter.setOnBankClickListener { branchName, branchCode ->
            this@OpenCardSelectBranchActivity.branchName = branchName
            this@OpenCardSelectBranchActivity.branchCode = branchCode
            findViewById<Button>(R.id.btnSelStore).setBackgroundResource(R.drawable.bg_button_gradient)
            findViewById<Button>(R.id.btnSelStore).isEnabled = true
        }
    }
    // 获取签约信息列表
    private fun getList() {
        val openCardInterfaceImpl = OpenCardInterfaceImpl(this)
        AppConfig.getUser()
        val selStoreSearch = findViewById<UIKitSearchBar>(R.id.selStoreSearch)
        // Each request sends ORG_LEVEL together with the search bar's current text, and the
        // response goes to updateList.
        openCardInterfaceImpl.getSignInfoPage(SignInfoPageReqParam(ORG_LEVEL, selStoreSearch.query.toString())) {
            updateList(it)
        }
    }



    // 更新营业点列表
    private fun updateList(tsp:SignInfoPageResp) {
        // respDetail is serialized to JSON and parsed back as a List<SignInfoPage>, which converts
        // it into typed objects whatever its declared type.
        val str = Gson().toJson(tsp.respDetail)
        // The list is cleared before rebuilding so rows from an earlier search don't linger.
        recordData.clear()
        val respObj = Gson().fromJson<List<SignInfoPage>>(str, object : TypeToken<List<SignInfoPage>>() {}.type)

        for (sp: SignInfoPage in respObj) {
            recordData.add(OpenCardAdapterBean().apply {
                agentName = sp.orgName
                agentCode = sp.orgCode
            })
        }
        // For example, a search with no matches leaves recordData at size 0, so the placeholder
        // shows instead of rows.
        if(recordData.size==0)
            findViewById<LinearLayout>(R.id.imDefaultSelStore).visibility = View.VISIBLE
        else
            findViewById<LinearLayout>(R.id.imDefaultSelStore).visibility = View.GONE

        // The same recordData instance is submitted on every load and mutated on the next one, so
        // notifyDataSetChanged redraws the rows however submitList compares lists.
        mAdapter.submitList(recordData)
        mAdapter.notifyDataSetChanged()
    }



    companion object {
        /**
         * Fixed level value sent with every sign-info page request.
         */
        private const val ORG_LEVEL = "1"
    }
}
