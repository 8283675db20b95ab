/*
 * Lets the user pick an organisation from a tree that is browsed one level per screen. initView
 * reads orgNo, agentMode and selectType from the Intent, then asks SelectOrgPresenter for that
 * level. getOrgListsSuccess fills the header, the current-org record and the list. Tapping a node
 * with children opens a nested instance of this activity, and onActivityResult passes any returned
 * data back up the stack. Picking the current org or a leaf sets selectOrgInfo, then updateParams
 * either returns it at once or first loads income parameters through ParamPresenter. isBack ends
 * the screen, returning the choice as JSON with result code 1104.
 */
package com.alberix.huilaidian.nagent.ui.activities.selectorg

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.AgentMode
import com.alberix.huilaidian.nagent.trans.interfaces.SelectOrgInterface
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.trans.respbean.OrgRspParam
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.hideSoftKeyboard
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.adapter.OrgAdapter
import com.alberix.huilaidian.nagent.util.CanClickUtils

import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar

class SelectOrgItemActivity : BaseActivity(), AdapterView.OnItemClickListener,
    View.OnClickListener {


    fun getItem(orgNo: String?) {
        // The success callback runs getOrgListsSuccess; failures go through onFail, which closes
        // this screen.
        pressenter?.getOrg(orgNo, agentMode) {
            getOrgListsSuccess(it)
        }
    }

    private fun getOrgListsSuccess(param: OrgRspParam) {
        findViewById<TextView>(R.id.item_name).text = param.currOrgName
        currOrgInfo.orgName = param.currOrgName
        currOrgInfo.orgNo = param.currOrgNo
        currOrgInfo.isLeaf = param.isLeaf
        currOrgInfo.needLast = param.needLast
        currOrgInfo.platformCode = param.platformCode
        // For the income selection type, the row for choosing the current org as a whole is hidden
        // in two cases. One is when the current org cannot be selected but has children. The other
        // is when agentMode equals the AGENT code. Otherwise the row stays visible.
        if (selectType == SelectOrgType.TYPE_INCOME.getCode() && ((!param.isCanSelect() && param.isNext) || agentMode == AgentMode.AGENT.agentModeCode)) {
            findViewById<LinearLayout>(R.id.line_select).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.line_select).visibility = View.VISIBLE
        }
        // The list is refilled in place, not swapped for a new one. The search close listener and
        // the item-click loop keep using this same instance.
        this.orgList.clear()
        param.orgInfos?.forEach {
            orgList.add(it)
        }
        orgAdapter?.upData(orgList)
    }

    var orgAdapter: OrgAdapter? = null

    var orgList = mutableListOf<OrgInfo>()
    private var pressenter: SelectOrgInterface? = null

    private var orgNo: String? = null
    private var agentMode: String? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //如果返回数据不为空
        data?.let {
            // Any non-null result from a nested instance is passed on with the child's own result
            // code, so a choice made deep in the tree unwinds through every level. Closing a child
            // without data leaves this level open.
            setResult(resultCode, data)
            finish()
        }
    }


    fun updateSelectAll(select: Boolean) {
        isAllSelect = select
        if (select) {
            // This keeps a reference to currOrgInfo, not a copy. Clearing every row's flag makes
            // the current org the only marked choice.
            selectOrgInfo = currOrgInfo
            findViewById<ImageView>(R.id.img_is_next).setImageResource(R.mipmap.ic_select_true)
            orgList.forEach {
                it.isSelect = false

            }
            orgAdapter?.notifyDataSetChanged()
        } else {
            findViewById<ImageView>(R.id.img_is_next).setImageResource(R.mipmap.ic_select_false)
        }
    }

    override fun onClick(v: View?) {
        if (!CanClickUtils.isCanClick()) return
        when (v?.id) {

            // The header name, the check icon and the whole select row all choose the current org
            // itself.
            R.id.img_is_next, R.id.item_name, R.id.line_select -> {
                updateSelectAll(true)
                updateParams()
            }
        }
    }

    private var selectOrgInfo: OrgInfo = OrgInfo()
    private var currOrgInfo: OrgInfo = OrgInfo()

    private var selectType: Int = 0

    var isAllSelect = false


    private fun updateParams() {
        if (selectType == SelectOrgType.TYPE_MERCHANT_TRANS.getCode()) {
            // Merchant-transaction selection needs no extra data, so the result is returned
            // straight away.
            isBack()

        } else if (selectType == SelectOrgType.TYPE_INCOME.getCode()) {
            // Income selection returns only after the income parameters for the chosen org have
            // loaded. If that request fails, onFail closes the screen without a result.
            paramInterface?.getIncomeParamInfo(
                selectOrgInfo.orgNo
            ) {
                isBack()
            }
        }
    }

    override fun isBack(): Boolean {
        // When nothing has been chosen, the screen closes without setting a result.
        if (selectOrgInfo.orgNo != null) {
            val dataIntent = Intent()
            dataIntent.putExtra("OrgInfo", Gson().toJson(selectOrgInfo))
            setResult(1104, dataIntent)
        }
        finish()
        return false
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!CanClickUtils.isCanClick()) return
        // The item comes from the adapter, so this also works while the list shows search results
        // rather than orgList.
        val orgInfo = parent?.adapter?.getItem(position) as OrgInfo
        if (orgInfo.isNext) {
            // The child screen is given this screen's selectType, but agentMode is always "2"
            // rather than this screen's own value.
            SelectOrgItemActivity.start(mActivity, orgInfo.orgNo, selectType, "2")
        } else {
            this.orgList.forEach {
                if (it.orgNo == orgInfo.orgNo) {
                    // The tapped item's flag is flipped and every other row is cleared.
                    // selectOrgInfo only changes when the tap turns a selection on.
                    orgInfo.isSelect = !orgInfo.isSelect
                    if (orgInfo.isSelect) selectOrgInfo = it
                } else {
                    it.isSelect = false
                }
            }
            orgAdapter?.notifyDataSetChanged()

            updateSelectAll(false)
            updateParams()
        }
    }

    override fun initView() {
        orgList = mutableListOf()
        orgNo = intent.getStringExtra("orgNo")
        agentMode = intent.getStringExtra("agentMode")
        // When no selectType extra is passed, it defaults to 1.
        selectType = intent.getIntExtra("selectType", 1)
        pressenter = SelectOrgPresenter(this)
        paramInterface = ParamPresenter(this)

        // The adapter starts empty and is filled by getOrgListsSuccess once the request for orgNo
        // returns.
        orgAdapter = OrgAdapter(this, mutableListOf<OrgInfo>())
        val listView = findViewById<ListView>(R.id.list_item)
        listView.adapter = orgAdapter
        listView.onItemClickListener = this@SelectOrgItemActivity
        findViewById<ImageView>(R.id.img_is_next).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.line_select).setOnClickListener(this)

        getItem(orgNo)

        val toolbar = findViewById<UIKitToolbar>(R.id.toolBar)
        toolbar.setRightActionIcon(R.mipmap.ic_title_search) { view ->
            toolbar.expandSearchView(ConfigBuilder<OrgInfo>().run {
                // 设置加载数据
                setQueryData(orgList.toList())
                // 设置 提示文字
                setQueryHint("请输入搜索内容")
                // 设置 取消键颜色
                setTextCancelColorStateList(getColorStateList(R.color.txt_color_normal))
                // 过滤属性列表，ps--只过滤相关属性,默认过滤全部属性
                setQueryProperty(listOf(OrgInfo::orgName))
                // Results replace only the adapter's data; orgList is left untouched, so closing
                // the search can restore the full level.
                setQueryCompleteListener { result ->
                    orgAdapter?.upData(result)
                }

                setOnQueryCloseListener {
                    orgAdapter?.upData(orgList)
                    hideSoftKeyboard(findViewById<UIKitToolbar>(R.id.toolBar))
                    false
                }

                return@run this
            })
        }

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_org_items
    }

    override fun getTitleId(): Int {
        return R.string.comm_select_org
    }

    private var paramInterface: ParamInterface? = null
    /**
     * After the base failure handling runs, this screen closes, so a failed load or parameter
     * request returns no result.
     */
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        finish()
    }

    companion object {

        fun start(
            mActivity: Activity?,
            orgNo: String?,
            selectType: Int = SelectOrgType.TYPE_MERCHANT_TRANS.getCode(),
            agentMode: String? = null
        ) {
            val intent = Intent(mActivity, SelectOrgItemActivity::class.java)
            intent.putExtra("orgNo", orgNo)
            intent.putExtra("agentMode", agentMode)
            intent.putExtra("selectType", selectType)
            // Request code 1001 is used for every level. onActivityResult does not check the
            // request code, only whether data came back.
            mActivity?.startActivityForResult(intent, 1001)
        }
    }
}
