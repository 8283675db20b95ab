/*
 * Lets the user pick an organization from a tree, one level per activity. initView asks the
 * presenter for the children of orgNo, and getOrgListsSucc records the current org and refills
 * orgList, which OrgAdapter shows and the search box filters. Tapping a child marked isNext opens
 * another instance for that org with request code 1001, and any result from deeper down is passed
 * straight up. Choosing a leaf child, or the icon that selects the current org itself, returns the
 * choice as JSON under "OrgInfo" with result code 1002 and closes the screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.selectorg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.interfaces.SelectOrgInterface
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgPresenter
import com.alberix.huilaidian.nagent.ui.adapter.OrgAdapter
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.ui.widget.SearchTitleBarView
import com.alberix.huilaidian.nagent.util.StringUtils
import com.alberix.huilaidian.nagent.util.TLog
import kotlinx.android.synthetic.main.activity_select_org_items.*

class SelectOrgItemActivity : BaseActivity(), SelectOrgView, AdapterView.OnItemClickListener,View.OnClickListener {



    private var pressenter: SelectOrgInterface? = null
    private var orgList :MutableList<OrgInfo>?=null
    private var orgAdapter: OrgAdapter?=null
    private var orgNo: String? = null

    // When true, the current org itself is the choice instead of a child; updateSelectAll keeps
    // the icon in step.
    var isAllSelect = false

    // Holds the name and number of the current org, set in getOrgListsSucc; until then its orgNo
    // is the default.
    private var currOrgInfo: OrgInfo = OrgInfo()

    //已选的机构
    private var selectOrgInfo: OrgInfo = OrgInfo()


    override fun initView() {
        orgList = ArrayList<OrgInfo>()
        orgNo = intent.getStringExtra("orgNo")
        pressenter = SelectOrgPresenter(this)
        // The adapter holds this same list object, so changes made to orgList show after
        // notifyDataSetChanged.
        orgAdapter = OrgAdapter(applicationContext!!,orgList!!)

        list_item.adapter = orgAdapter
        list_item.onItemClickListener = this

        img_is_next.setOnClickListener(this)


        getItem(orgNo)

        search_view.setTextChangeListenr(object : SearchTitleBarView.OnTextValueChangListener {
            override fun onTextValueChange(value: String) {
                // When the search text is cleared, the full list comes back, or the no-data label
                // shows if nothing was loaded.
                if (StringUtils.isEmpty(value)) {
                    if (null != orgAdapter) {
                        if (orgList!!.size == 0) {
                            tv_no_data.visibility = View.VISIBLE
                        } else {
                            tv_no_data.visibility = View.GONE
                            orgAdapter!!.upData(orgList)
                        }
                    }
                } else {
                    if (null != orgAdapter) {
                        // The filter reports its result count through the UpdateOutViewInterface
                        // set below, which shows or hides the no-data label.
                        orgAdapter!!.getFilter().filter(value)
                    }
                    TLog.d(TAG, ".onTextChanged", "跟新")
                }
            }

        })
        if (orgAdapter != null) {
            orgAdapter!!.setUpdateOutViewInterface(object : UpdateOutViewInterface {
                override fun update(size: Int) {
                    if (size == 0) {
                        tv_no_data.visibility = View.VISIBLE
                    } else {
                        tv_no_data.visibility = View.GONE
                    }
                }
            })
        }
    }

    fun getItem(orgNo: String?) {
        pressenter?.getOrg(orgNo) { getOrgListsSucc(it) }
    }


    override fun getOrgListsSucc(param: OrgRspParam) {
        item_name.setText(param.currOrgName)
        currOrgInfo!!.orgName = param.currOrgName
        currOrgInfo!!.orgNo = param.currOrgNo
        // The list is cleared and refilled in place so the adapter keeps pointing at the same
        // object.
        orgList?.clear()
        val orgInfos = param.orgInfos
        if (orgInfos != null) {
            for (orgInfo in orgInfos) {
                orgList?.add(orgInfo)
            }
        }
        orgAdapter?.notifyDataSetChanged()
    }

    companion object{
        /**
         * onActivityResult forwards any result that carries data, whatever its request code.
         */
        fun start(mActivity:Activity?,orgNo:String?){
            val intent = Intent(mActivity, SelectOrgItemActivity::class.java)
            intent.putExtra("orgNo", orgNo)
            mActivity?.startActivityForResult(intent,1001)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.line_real_name->{
                // The row and the icon both toggle the select-all state and then call isBack at
                // once, so a single tap picks the org and closes the screen.
                updateSelectAll(!isAllSelect!!)
                isBack()
            }
            R.id.img_is_next->{
                updateSelectAll(!isAllSelect!!)
                isBack()
            }
        }
    }

    override fun isBack(): Boolean {
        // Select-all takes priority. Otherwise the children are scanned only when
        // currOrgInfo.isNext is false, and if several are marked, the last one wins.
        if (isAllSelect!!){
            selectOrgInfo.orgNo = currOrgInfo.orgNo
            selectOrgInfo.orgName = currOrgInfo.orgName
        }else if (!currOrgInfo.isNext){
            val list = orgList
            if (list != null) {
                for(orgInfo in list){
                    if (orgInfo.isSelect){
                        selectOrgInfo.orgName = orgInfo.orgName
                        selectOrgInfo.orgNo = orgInfo.orgNo
                    }

                }
            }
        }
        // When nothing was chosen, no result is set, so the caller gets the default cancelled
        // result while this screen still closes.
        if (selectOrgInfo.orgNo!=null)
        {
            var intent = Intent()
            var gson = Gson()
            intent.putExtra("OrgInfo",gson.toJson(selectOrgInfo))
            setResult(1002,intent)
        }
        finish()
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Data coming back from a deeper level is relayed with its own result code, and this level
        // closes as well, so a choice passes up through every open level. A result with null data
        // leaves this level open.
        if (null!=data){
            setResult(resultCode,data)
            finish()
        }
    }

    /**
     * 设置全选
     */
    private fun updateSelectAll(isAll: Boolean) {
        isAllSelect = isAll
        // Turning select-all on clears every child selection, so isBack cannot mix the two.
        if (isAll) {
            img_is_next.setImageResource(R.mipmap.ic_select_true)
            val list = orgList
            if (list != null && list.size > 0) {
                for (info in list) {
                    info.isSelect = false
                }
            }
            if (null != orgAdapter) {
                orgAdapter!!.notifyDataSetChanged()
            }
        } else {
            img_is_next.setImageResource(R.mipmap.ic_select_false)
        }
    }


    override fun onFail(code: String?, reason: String?) {
        // When loading fails, the base handling runs and then this level closes.
        super.onFail(code, reason)
        finish()
    }


    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // The item comes from the adapter, so after a search the position refers to the filtered
        // rows.
        val item = parent?.adapter?.getItem(position) as OrgInfo
        if (item.isNext){
            SelectOrgItemActivity.start(mActivity,item.orgNo)
        }else{
            // At most one child stays selected: the tapped one is toggled and all others are
            // cleared. Tapping an already selected B deselects it, so isBack finds no choice and
            // sets no result.
            orgList?.forEach {
                if (it.orgNo == item.orgNo){
                    item.isSelect = !item.isSelect
                }else{
                    it.isSelect = false
                }
            }
            orgAdapter?.notifyDataSetChanged()
            // Select-all is turned off so that isBack uses the child that was just tapped.
            updateSelectAll(false)
            isBack()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_select_org_items

    override fun getTitleId(): Int = R.string.comm_select_org
}
