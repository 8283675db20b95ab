/*
 * Shows a list of organisations passed in as a JSON extra, lets the user narrow it with a toolbar
 * search by name, and returns the tapped entry to the caller. initView decodes the extra into
 * selectOperatorBeans, the master list, and gives the adapter a separate list of the same objects,
 * so a search can swap the adapter's rows while the master list stays whole. A tap records the
 * name and code and calls finish, and finish always runs isBack first, so the result is set on
 * every exit, including a failure.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.util.CanClickUtils

import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar
import net.welvenia.android.uikit.toast

/**
 * @describe  选择客户经理
 */
class SelectCustomerManagerActivity : BaseActivity(), AdapterView.OnItemClickListener {

    /**
     * Name and code of the last tapped row; both stay null until a tap, and isBack returns a
     * result only once selectName is set.
     */
    var selectName: String? = null
    var selectCode: String? = null

    // 用于查询
    var selectOperatorBeans: MutableList<SelectBean>? = null
    var mccAdapterNew: MCCAdapterNew? = null

    override fun getTitleId(): Int = R.string.comm_select_customer_manager

    override fun getLayoutId(): Int = R.layout.activity_select_operating_items

    override fun initView() {
        val listItem = findViewById<ListView>(R.id.list_item)
        val orgNoList = intent.getStringExtra("orgNoList")

        // Gson returns null for a null or empty string, so a missing extra leaves the list
        // empty.
        val orgNo: MutableList<OrgInfo>? = Gson().fromJson(orgNoList, object : TypeToken<MutableList<OrgInfo>>() {}.type)
        // Each OrgInfo becomes an unselected row, with orgName as its name and orgNo as its code.
        selectOperatorBeans = arrayListOf()
        orgNo?.forEach {
            val selectBean = SelectBean().also { selectBean ->
                selectBean.name = it.orgName
                selectBean.itemCode = it.orgNo
                selectBean.isSelect = false
            }
            selectOperatorBeans?.add(selectBean)

        }


        // 填充客户经理列表
        mccAdapterNew = MCCAdapterNew(mActivity as Context, ArrayList(selectOperatorBeans ?: arrayListOf()))
        listItem.adapter = mccAdapterNew
        listItem.onItemClickListener = this

        findViewById<UIKitToolbar>(R.id.toolBar).setRightActionIcon(R.mipmap.ic_title_search) {
            val builder = ConfigBuilder<SelectBean>().apply {
                queryHint = "请输入搜索内容"
                // The search runs over a snapshot of the master list taken when the icon is tapped
                // and matches on name only; its results replace the adapter rows, and closing the
                // search hides the keyboard and restores the full list.
                queryData = selectOperatorBeans?.toList() ?: emptyList()
                queryProperty = listOf(SelectBean::name)
                queryCompleteListener = {
                    updateMccAdapterNew(it.toMutableList())
                }
                onQueryCloseListener = {
                    hideSoftKeyboard(it)
                    updateMccAdapterNew(selectOperatorBeans ?: arrayListOf())
                    false
                }
            }
            findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(builder)
        }
    }

    fun updateMccAdapterNew(selectOperatorBeans: MutableList<SelectBean>) {
        // An empty result shows the no-data label and clears the adapter, which keeps its own copy
        // of the rows.
        if (selectOperatorBeans.size == 0) {
            val textView = findViewById<TextView>(R.id.tv_no_data)
            textView.visibility = View.VISIBLE
            mccAdapterNew?.upData(selectOperatorBeans)
        } else {
            val textView = findViewById<TextView>(R.id.tv_no_data)
            textView.visibility = View.GONE
            mccAdapterNew?.upData(selectOperatorBeans)
        }
    }

    override fun isBack(): Boolean {
        // Result code 1105 is set only after a selection, and selectCode is added only when it is
        // non-null; isBack returns true in every case.
        if (selectName != null) {
            val intent = Intent()
            intent.putExtra("selectName", selectName)
            if (selectCode != null) {
                intent.putExtra("selectCode", selectCode)
            }
            setResult(1105, intent)
        }
        return true
    }

    override fun onFail(code: String?, reason: String?) {
        // finish also sets the result, so a failure after a selection still returns that
        // selection.
        toast("${code}:${reason}")
        finish()
    }

    override fun finish() {
        isBack()
        super.finish()
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (CanClickUtils.isCanClick()) {
            val item: SelectBean = parent!!.getAdapter().getItem(position) as SelectBean
            item.isSelect = true
            selectName = item.name
            selectCode = item.itemCode
            // Rows with a different name are unselected, but rows sharing the tapped name keep
            // their state, so two rows with the same name can both stay selected.
            for (i in selectOperatorBeans!!.indices) {
                if (selectOperatorBeans!!.get(i).name != item.name) {
                    selectOperatorBeans!!.get(i).isSelect = false
                }
            }
            mccAdapterNew?.notifyDataSetChanged()
            finish()
        }
    }

    /**
     * Serialises the list to JSON for initView to decode and starts this screen for a result with
     * request code 1000; a null list becomes the JSON text null, which decodes to null and so
     * gives an empty list.
     */
    fun start(activity: Activity, orgNoList: MutableList<OrgInfo>?) {
        val intent = Intent(activity, SelectCustomerManagerActivity::class.java)
        val orgNoJsonStr = Gson().toJson(orgNoList)
        intent.apply {
            putExtra("orgNoList", orgNoJsonStr)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        activity.startActivityForResult(intent, 1000)
    }
}
