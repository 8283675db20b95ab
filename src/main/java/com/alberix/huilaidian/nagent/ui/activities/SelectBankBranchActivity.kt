/*
 * Shows a pickable list of banks, or of branches of one bank, and hands the chosen name and code
 * back to the caller. In bank mode the list comes from the local bank-name store: either every
 * bank sorted by numeric id, or only the ids saved for the current phone number. In branch mode
 * the presenter fetches branches for the bank passed as JSON in the "bank" extra. initView builds
 * the list and the toolbar search, a click records the choice, and every finish call runs isBack
 * first, which sets result 1102 with the extras once a name has been chosen.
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
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.bean.BankNameEntry
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.ui.interfaces.UpdateOutViewInterface
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.popConfirmDialog

import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar

class SelectBankBranchActivity : BaseActivity(), AdapterView.OnItemClickListener {
    var type: String? = null
    var mccAdapterNew: MCCAdapterNew? = null
    /**
     * Full, unfiltered list; search results only replace the adapter contents, so closing the
     * search can restore this list.
     */
    var selectOperatorBeans: MutableList<SelectBean>? = null
    var selectName: String? = null
    var selectItemCode: String? = null
    var presenter: BankInterface? = null
    /**
     * Rebuilds the list from scratch, keeping the first entry per name, so two entries both named
     * X with ids 1 and 2 leave only id 1.
     */
    private fun addSelectBean(entryList: MutableList<BankNameEntry>) {
        selectOperatorBeans = ArrayList()
        for (bankNameEntry in entryList) {
            val selectBean = SelectBean()
            // skip banks whose name is already listed
            if (selectOperatorBeans?.any { it.name.equals(bankNameEntry.cuP_BANK_NAME) } == true)
                continue
            selectBean.name = bankNameEntry.cuP_BANK_NAME
            selectBean.itemCode = bankNameEntry.cuP_BANK_ID
            selectBean.isSelect = false
            selectOperatorBeans?.add(selectBean)
        }
    }

    /**
     * Bank mode uses a fixed string, branch mode the bankName from the "bank" JSON extra, and any
     * other type the operating-items string.
     */
    private fun setBarTitleTxt(type: String?) {
        val title = if (type == Constants.SelectType.TYPE_BANK) {
            getString(R.string.comm_select_bank)
        } else if (type == Constants.SelectType.TYPE_SUBBRANCH) {
            val stringBank = intent.getStringExtra("bank")
            val bankEntry = Gson().fromJson<BankEntry>(stringBank, BankEntry().javaClass)
            bankEntry.bankName
        } else {
            getString(R.string.comm_operating_items)
        }
        this.setBarTitle(title)
    }

    fun updateMccAdapterNew(beanList: MutableList<SelectBean>?) {
        // A null list throws here. An empty list shows the no-data view and clears the adapter.
        if (beanList!!.size == 0) {
            val tvNoData = findViewById<TextView>(R.id.tv_no_data)
            tvNoData.visibility = View.VISIBLE
            mccAdapterNew?.upData(beanList)
        } else {
            val tvNoData = findViewById<TextView>(R.id.tv_no_data)
            tvNoData.visibility = View.GONE
            mccAdapterNew?.upData(beanList)
        }
    }

    /**
     * Calling isBack here sets the result on both back navigation and the programmatic finish
     * calls below.
     */
    override fun finish() {
        isBack()
        super.finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_operating_items
    }

    override fun initView() {
        val listView = findViewById<ListView>(R.id.list_item)
        presenter = BankPresenter(this)
        type = intent.getStringExtra("type")
        setBarTitleTxt(type)
        if (Constants.SelectType.TYPE_BANK == type) {
            if (Constants.KEY_IS_OPEN_ALL_BANK) {
                val bankNames = BankNameDaoUtils.queryAllBank()
                // Ids are compared as trimmed numbers, so " 3" sorts before "102"; equal ids
                // return -1 because the comparator never returns 0.
                bankNames.sortWith(Comparator { o1, o2 ->
                    if (o1.cuP_BANK_ID.trim().toLong() <= o2.cuP_BANK_ID.trim().toLong()) -1 else 1
                })
                addSelectBean(bankNames)
            } else {
                // The key ends with the phone number, so each phone number keeps its own list of
                // allowed bank ids.
                val bankIdsString =
                    AppConfig.getStringValue("KEY_BANK_ID_LIST" + AppConfig.getPhoneNo())
                // With no stored list, selectOperatorBeans stays null and an empty list is shown.
                if (bankIdsString != null) {
                    val bankIds = Gson().fromJson<ArrayList<String>>(
                        bankIdsString,
                        object : TypeToken<ArrayList<String>>() {}.type
                    )
                    val entryList = ArrayList<BankNameEntry>()
                    // Ids with no match in the store are dropped, and only the first match for an
                    // id is used.
                    for (string in bankIds) {
                        val list = BankNameDaoUtils.queryByBankId(string)
                        if (list.size > 0) {
                            val entry = BankNameEntry()
                            entry.cuP_BANK_ID = list[0].cuP_BANK_ID
                            entry.cuP_BANK_NAME = list[0].cuP_BANK_NAME
                            entryList.add(entry)
                        }
                    }
                    addSelectBean(entryList)
                }
            }
            TLog.d(TAG, "initView.selectOperatorBeans:", selectOperatorBeans.toString())
            // The adapter starts empty and is filled through updateMccAdapterNew, so a null list
            // still reaches it as an empty one and shows the no-data view.
            mccAdapterNew = MCCAdapterNew(mActivity as Context, ArrayList())
            updateMccAdapterNew(selectOperatorBeans ?: ArrayList())
            listView.adapter = mccAdapterNew
            listView.onItemClickListener = this
        } else if (Constants.SelectType.TYPE_SUBBRANCH == type) {
            val businessParameterBean = intent.getStringExtra("bank")
            val gson = Gson()
            val bean = gson.fromJson<BankEntry>(businessParameterBean!!, BankEntry().javaClass)
            selectOperatorBeans = java.util.ArrayList()
            // The first lambda fills the request with the bank's id, province and city codes; the
            // second receives the branch list.
            presenter?.getBankInfo({
                it.bankCode = bean.bankId
                it.provinceCode = bean.provinceCode
                it.cityCode = bean.cityCode
            }, { bankBeanList: List<BankInfo>? ->
                if (bankBeanList != null) {
                    for (mccBean in bankBeanList) {
                        val selectBean = SelectBean()
                        selectBean.name = mccBean.bankBranchName
                        selectBean.itemCode = mccBean.bankBranchCode
                        selectBean.isSelect = false
                        selectOperatorBeans?.add(selectBean)
                        // Each added branch builds a new adapter holding the list so far, so after
                        // the last pass the view shows every branch.
                        mccAdapterNew = MCCAdapterNew(mActivity as Context, ArrayList())
                        updateMccAdapterNew(selectOperatorBeans!!)
                        listView.adapter = mccAdapterNew
                    }
                }
            })

            listView.onItemClickListener = this
        }
        val toolbar = findViewById<UIKitToolbar>(R.id.toolBar)
        // The search works on a snapshot of the full list and matches on name only; each result
        // replaces the adapter contents, and closing hides the keyboard and puts the full list
        // back.
        toolbar.setRightActionIcon(R.mipmap.ic_title_search) { v: View ->
            val builder: ConfigBuilder<SelectBean> = ConfigBuilder()
            builder.setQueryHint("请输入银行名称")
            builder.setQueryData(selectOperatorBeans?.toList() ?: emptyList())
            builder.setTextCancelColorStateList(getColorStateList(R.color.txt_color_normal))
            builder.setQueryProperty(listOf(SelectBean::name))
            builder.setQueryCompleteListener { t: List<SelectBean> ->
                updateMccAdapterNew(
                    t.toMutableList()
                )
            }
            builder.setOnQueryCloseListener {
                hideSoftKeyboard(v)
                updateMccAdapterNew(selectOperatorBeans ?: ArrayList())
                false
            }
            val firstEntryToolBar: UIKitToolbar =
                findViewById(R.id.toolBar)
            firstEntryToolBar.expandSearchView(builder)
        }
        // The adapter reports its item count here, and the no-data view is shown only when that
        // count is 0.
        mccAdapterNew?.setUpdateOutViewInterface(object : UpdateOutViewInterface {
            override fun update(size: Int) {
                if (size == 0) {
                    val tvNoData = findViewById<TextView>(R.id.tv_no_data)
                    tvNoData.visibility = View.VISIBLE
                } else {
                    val tvNoData = findViewById<TextView>(R.id.tv_no_data)
                    tvNoData.visibility = View.GONE
                }
            }
        })
    }

    /**
     * No result is set until a name is chosen, and itemCode is added only when the chosen item has
     * one; true is returned in every case.
     */
    override fun isBack(): Boolean {
        if (selectName != null) {
            val intent = Intent()
            intent.putExtra("selectName", selectName!!)
            if (selectItemCode != null) {
                intent.putExtra("itemCode", selectItemCode)
            }
            setResult(1102, intent)
        }

        return true
    }

    /**
     * A 1102 result from a started child with a name passes that name on through finish;
     * selectItemCode is not read from data, so it keeps any earlier value.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1102) {
            selectName = data?.getStringExtra("selectName")
            if (selectName != null) {
                this.finish()
            }
        }
    }

    /**
     * The item comes from the adapter, so a click while search results are shown still picks the
     * right bean.
     */
    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (!CanClickUtils.isCanClick()) {
            return
        }
        val selectBean = parent!!.adapter.getItem(position) as SelectBean
        selectBean.isSelect = true
        selectName = selectBean.name
        selectItemCode = selectBean.itemCode
        // Beans are deselected by name, so another bean with the same name stays selected; a bean
        // with a null name throws here.
        for (bean in selectOperatorBeans!!) {
            if (bean.name!! != selectBean.name) {
                bean.isSelect = false
            }
        }
        mccAdapterNew!!.notifyDataSetChanged()
        showSelectResultsDailog(selectName!!)
    }

    /**
     * Bank and branch picks close at once; other types ask for confirmation in a dialog first.
     */
    fun showSelectResultsDailog(selectName: String) {
        if (type == Constants.SelectType.TYPE_BANK || type == Constants.SelectType.TYPE_SUBBRANCH) {
            this.finish()
        } else {
            val msg = getString(R.string.comm_select_mcc, selectName)
            popConfirmDialog(message = msg) { this.finish() }
        }
    }

    /**
     * The bank is passed as JSON and read back in setBarTitleTxt and initView; the caller gets the
     * pick under request code 1000 with result code 1102.
     */
    fun start(activity: Activity, type: String, bank: BankEntry?) {
        val intent = Intent(activity, SelectBankBranchActivity::class.java)
        intent.putExtra("type", type)
        intent.putExtra("bank", Gson().toJson(bank))
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivityForResult(intent, 1000)
    }
}
