/*
 * Shows a pick list of bank names or of three levels of operating categories (MCC) and returns the
 * user's choice to the screen that opened it. initView reads the intent extras and fills mccList,
 * either from the bank tables or from the MCC tables for the current level. Levels 0 and 1 show
 * plain strings through MCCAdapter, and a tap opens this same activity one level deeper. Bank
 * lists and level 2 use SelectBean rows in MCCAdapterNew, where a tap records selectName and
 * itemCode and then finishes. finish() always runs isBack(), which sets result 1101 when something
 * was picked, and onActivityResult finishes each parent in turn with the same values until the
 * first caller gets them.
 */
package com.alberix.huilaidian.nagent.ui.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.bean.BankNameEntry
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapter
import com.alberix.huilaidian.nagent.ui.adapter.MCCAdapterNew
import com.alberix.huilaidian.nagent.ui.bean.SelectBean
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.popConfirmAndCancelDialog
import com.alberix.huilaidian.nagent.util.TLog

import net.welvenia.android.uikit.ConfigBuilder
import net.welvenia.android.uikit.UIKitToolbar

class SelectItemsActivity : BaseActivity(), AdapterView.OnItemClickListener {
    companion object {
        /**
         * Opens level pickers from a fragment with request code 1000, so the fragment's
         * onActivityResult receives the 1101 result. No "type" extra is set here, so the screen
         * runs in MCC mode.
         */
        fun start(fragment: Fragment, level: Int, levelName: String) {
            val intent = Intent(fragment.requireContext(), SelectItemsActivity::class.java)
            intent.putExtra("level", level)
            intent.putExtra("levelName", levelName)
            fragment.startActivityForResult(intent, 1000)
        }
    }

    /**
     * Names currently listed, shared by initView, the search callbacks that restore the full list,
     * and onItemClick. It stays null when no bank ids are stored.
     */
    var mccList: MutableList<String>? = null
    /**
     * Rows with a selection flag, used only for bank lists and level 2. onItemClick changes their
     * flags in place.
     */
    var selectOperatorBeans: MutableList<SelectBean>? = null
    var level: Int = 0
    var levelName: String? = null;
    /**
     * Read from the "type" extra. The bank and subbranch values switch onItemClick to single pick,
     * whatever the level is.
     */
    var type: String? = null
    /**
     * selectName and itemCode hold the final pick that isBack() puts into the result. itemCode may
     * stay null for rows that have no code.
     */
    var itemCode: String? = null
    var selectName: String? = null

    var mccAdapter: MCCAdapter? = null
    var mccAdapterNew: MCCAdapterNew? = null

    /**
     * Instance variant used by onItemClick to open the next level from this activity. It uses
     * request code 1000 so that this activity's onActivityResult gets the child's 1101 result.
     */
    fun start(activity: Activity, level: Int, levelName: String) {
        val intent = Intent(activity, SelectItemsActivity::class.java)
        intent.putExtra("level", level)
        intent.putExtra("levelName", levelName)
        activity.startActivityForResult(intent, 1000)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_operating_items
    }

    override fun initView() {
        val lvMCC = findViewById<ListView>(R.id.list_item)
        level = intent.getIntExtra("level", 0)
        levelName = intent.getStringExtra("levelName")
        type = intent.getStringExtra("type")
        setBarTitleTxt(type)
        if (Constants.SelectType.TYPE_BANK == type) {
            val bankStr = intent.getStringExtra("bank")

            val bankEntry = Gson().fromJson(bankStr, BankEntry::class.java)
            // When this flag is set, every bank name in the local table is listed. The stored
            // per-phone id list is then ignored.
            if (Constants.KEY_IS_OPEN_ALL_BANK) {
                mccList = ArrayList()
                val bankList: MutableList<BankNameEntry> = BankNameDaoUtils.queryAllBank()
                // Sorting before removing duplicates keeps the output alphabetical. For example,
                // B, A, A becomes A, B, because the loop below keeps only the first occurrence of
                // each name.
                bankList.sortWith(Comparator { bank1, bank2 -> bank1.cuP_BANK_NAME.compareTo(bank2.cuP_BANK_NAME) })
                // 按银行名去重
                bankList.forEach { bank ->
                    var isExist = false
                    // Linear scan of names already added. Equal names from different bank rows
                    // collapse into one entry.
                    mccList!!.forEach { name ->
                        if (name == bank.cuP_BANK_NAME) {
                            isExist = true
                        }
                    }
                    if (!isExist) {
                        mccList?.add(bank.cuP_BANK_NAME)
                    }
                }
            } else {
                // The allowed bank ids are stored per phone number as a JSON string array; if
                // nothing is stored, mccList stays null and no banks are listed.
                val strToken = AppConfig.getStringValue("KEY_BANK_ID_LIST" + AppConfig.getPhoneNo())
                if (null != strToken) {
                    val bankIds: ArrayList<String> =
                        Gson().fromJson<ArrayList<String>>(strToken, object : TypeToken<ArrayList<String>>() {}.type)

                    val allBankList = ArrayList<BankEntry>()
                    // Each stored id is looked up, and only the first matching row is used. Ids
                    // with no row are skipped. The list follows the stored id order and is not
                    // sorted.
                    bankIds.forEach { bankId ->
                        val bankList = BankNameDaoUtils.queryByBankId(bankId);
                        if (bankList.size > 0) {
                            val bank = BankEntry();
                            bank.setBankId(bankList[0].cuP_BANK_ID);
                            bank.setBankName(bankList[0].cuP_BANK_NAME);
                            allBankList.add(bank);
                        }
                    }
                    // Duplicate removal works as in the all-banks branch, comparing bankName
                    // strings.
                    mccList = ArrayList()
                    // 按银行名去重
                    allBankList.forEach { bankEntry ->
                        var isExist = false
                        mccList!!.forEach { name ->
                            if (name == bankEntry.bankName) {
                                isExist = true
                            }
                        }
                        if (!isExist) {
                            mccList?.add(bankEntry.bankName)
                        }
                    }
                }
            }
            TLog.d(TAG, "initView.mccList", mccList.toString())
            // Built even when mccList is null. In that case the list is empty and
            // updateMccAdapterNew shows the no-data text.
            selectOperatorBeans = ArrayList()
            mccList?.forEach { item ->
                val selectBean = SelectBean()
                selectBean.name = item
                selectBean.setSelect(false)
                selectOperatorBeans?.add(selectBean)
            }
            // Created empty and then filled through updateMccAdapterNew, so that the no-data view
            // is updated in the same step as the data.
            mccAdapterNew = MCCAdapterNew(this, ArrayList())

            updateMccAdapterNew(selectOperatorBeans!!)
            lvMCC.adapter = mccAdapterNew
            lvMCC.onItemClickListener = this
        } else {
            // Level 0 lists level-1 directories. Levels 1 and 2 list the children of levelName,
            // the name tapped one screen earlier. Any other level leaves the list view without an
            // adapter.
            when (level) {
                0 -> {
                    // 从数据库中查询所有的一级MCC
                    mccList = MccDaoUtils.listDirectoryLevel1()
                    TLog.d(TAG, "initView.mccList", mccList.toString())
                    mccAdapter = MCCAdapter(mActivity as Context, ArrayList())
                    lvMCC.adapter = mccAdapter
                    updateMccAdapter(mccList!!)
                    lvMCC.onItemClickListener = this

                    // The search action passes a copy of mccList to the toolbar's search view.
                    // Search results replace the adapter content, and closing the search restores
                    // the full mccList.
                    findViewById<UIKitToolbar>(R.id.toolBar)?.apply {
                        setRightActionListener {
                            ConfigBuilder<String>().apply {
                                setQueryHint("请输入搜索类目")
                                // toList() copies the list, so the search works on a snapshot and
                                // never changes mccList.
                                setQueryData(mccList?.toList() ?: listOf())
                                setQueryCompleteListener { data ->
                                    updateMccAdapter(data.toMutableList())
                                }
                                setOnQueryCloseListener {
                                    hideSoftKeyboard(it)
                                    updateMccAdapter(mccList ?: ArrayList())
                                    false
                                }
                            }.let {
                                this@SelectItemsActivity.findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(it)
                            }
                        }
                    }
                }
                1 -> {
                    // 从数据库中查询所有的二级MCC
                    mccList = MccDaoUtils.listDirectoryLevel2(levelName)
                    TLog.d(TAG, "initView.mccList", mccList.toString())
                    mccAdapter = MCCAdapter(mActivity as Context, ArrayList())
                    lvMCC.adapter = mccAdapter
                    updateMccAdapter(mccList!!)
                    lvMCC.onItemClickListener = this
                    findViewById<UIKitToolbar>(R.id.toolBar)?.apply {
                        setRightActionListener {
                            ConfigBuilder<String>().apply {
                                setQueryHint("请输入搜索类目")
                                setQueryData(mccList?.toList() ?: listOf())
                                setQueryCompleteListener { data ->
                                    updateMccAdapter(data.toMutableList())
                                }
                                setOnQueryCloseListener {
                                    hideSoftKeyboard(it)
                                    updateMccAdapter(mccList ?: ArrayList())
                                    false
                                }
                            }.let {
                                this@SelectItemsActivity.findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(it)
                            }
                        }
                    }
                }
                2 -> {
                    // 从数据库中查询所有的三级MCC
                    mccList = MccDaoUtils.listDirectoryLevel3(levelName)
                    TLog.d(TAG, "initView.mccList", mccList.toString())
                    selectOperatorBeans = ArrayList()
                    mccList!!.forEach { item ->
                        val selectBean = SelectBean()
                        selectBean.name = item
                        // The item code comes from the first MCC row matching this level-3 name.
                        // Names with no row keep a null code, and isBack then adds no itemCode
                        // extra.
                        val codeList = MccDaoUtils.queryBylevel3(item)
                        if (codeList.size > 0) {
                            selectBean.setItemCode(codeList[0].mccCode)
                        }
                        selectBean.setSelect(false)
                        selectOperatorBeans?.add(selectBean)
                    }
                    mccAdapterNew = MCCAdapterNew(mActivity as Context, ArrayList())

                    updateMccAdapterNew(selectOperatorBeans!!)
                    lvMCC.adapter = mccAdapterNew
                    lvMCC.onItemClickListener = this

                    findViewById<UIKitToolbar>(R.id.toolBar)?.apply {
                        setRightActionListener {
                            // Searches SelectBean rows by their name. The filtered beans are the
                            // same objects as in selectOperatorBeans, so a selection made while
                            // filtered is kept on the full list.
                            ConfigBuilder<SelectBean>().apply {
                                setQueryHint("请输入搜索类目")
                                setQueryData(selectOperatorBeans?.toList() ?: listOf())
                                setQueryProperty(listOf { it.name })
                                setQueryCompleteListener { data ->
                                    updateMccAdapterNew(data.toMutableList())
                                }
                                setOnQueryCloseListener {
                                    hideSoftKeyboard(it)
                                    updateMccAdapterNew(selectOperatorBeans ?: ArrayList())
                                    false
                                }
                            }.let {
                                this@SelectItemsActivity.findViewById<UIKitToolbar>(R.id.toolBar).expandSearchView(it)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the title from type: bank, subbranch, or operating items for every other value. The
     * search icon is set in all cases.
     */
    private fun setBarTitleTxt(type: String?) {
        val title = if (Constants.SelectType.TYPE_BANK == type) {
            getString(R.string.comm_select_bank)
        } else if (Constants.SelectType.TYPE_SUBBRANCH == type) {
            getString(R.string.comm_select_bank_subbranch)
        } else {
            getString(R.string.comm_operating_items)
        }
        findViewById<UIKitToolbar>(R.id.toolBar)?.apply {
            setRightActionIcon(R.mipmap.ic_title_search)
        }
        setBarTitle(title)
    }

    fun updateMccAdapter(mccList: MutableList<String>) {
        // An empty list shows the no-data text and clears the adapter.
        if (0 == mccList.size) {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            mccAdapter?.upData(mccList)
        } else {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            mccAdapter?.upData(mccList)
        }
    }

    /**
     * Same rule as updateMccAdapter: an empty list shows the no-data text.
     */
    fun updateMccAdapterNew(selectOperatorBeans: MutableList<SelectBean>) {
        if (0 == selectOperatorBeans.size) {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.VISIBLE
            mccAdapterNew?.upData(selectOperatorBeans)
        } else {
            findViewById<TextView>(R.id.tv_no_data).visibility = View.GONE
            mccAdapterNew?.upData(selectOperatorBeans)
        }
    }

    /**
     * Sets result 1101 only when a name was picked. Leaving without a pick returns no 1101, so the
     * parent screen stays open. This method always returns true.
     */
    override fun isBack(): Boolean {
        if (selectName != null) {
            val intent = Intent()
            intent.putExtra("selectName", selectName!!)
            if (itemCode != null) {
                intent.putExtra("itemCode", itemCode)
            }
            setResult(1101, intent)
        }
        return true
    }

    /**
     * Calling isBack() here puts the result on every exit path, whether from a dialog confirm,
     * chained finishing or a direct finish.
     */
    override fun finish() {
        isBack()
        super.finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1101) {
            // A result of 1101 from a deeper level carries the final pick; storing it and
            // finishing lets finish() forward the same selectName and itemCode up the chain, so a
            // level-2 pick unwinds through levels 1 and 0.
            selectName = data?.getStringExtra("selectName")
            // itemCode may be null, for example from a bank pick or from a level-3 name without a
            // code row.
            itemCode = data?.getStringExtra("itemCode")
            if (null != selectName) {
                this.finish()
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // 处理点击事件，跳转下一级MCC选择界面
        if (CanClickUtils.isCanClick()) {
            // Bank, subbranch and level-2 lists are the final step and record a pick. Lower MCC
            // levels open the next level instead.
            if (Constants.SelectType.TYPE_SUBBRANCH == type || Constants.SelectType.TYPE_BANK == type || level == 2) {
                // In these modes the adapter is MCCAdapterNew, so the item is a SelectBean.
                var selectItem = parent!!.adapter.getItem(position) as SelectBean
                selectItem.setSelect(true)
                selectName = selectItem.getName()
                itemCode = selectItem.itemCode

                // Clears the flag on every other row by comparing names. Rows whose name equals
                // the picked one stay selected.
                selectOperatorBeans!!.forEach { selectBean ->
                    if (selectBean.getName()!! != selectItem.getName()) {
                        selectBean.setSelect(false)
                    }
                }
                // Redraws the list so the new selection flags show before the dialog or finish.
                mccAdapterNew!!.notifyDataSetChanged()
                showSelectResultsDailog(selectName!!)
            } else {
                // The tapped string becomes levelName for the child. For example, a tap at level 0
                // opens level 1, which lists listDirectoryLevel2 of that name.
                start(
                    mActivity as Activity,
                    level + 1,
                    parent?.adapter?.getItem(position) as String
                )
            }
        }
    }

    /**
     * Bank and subbranch picks finish at once. MCC picks finish only from the confirm callback.
     * selectName is already set before the dialog, so leaving later through finish still returns
     * it.
     */
    fun showSelectResultsDailog(selectName: String) {

        if (Constants.SelectType.TYPE_BANK == type || Constants.SelectType.TYPE_SUBBRANCH == type) {
            finish()
        } else {
            popConfirmAndCancelDialog(
                message = getString(R.string.comm_select_mcc, selectName)
            )
            {
                finish()
            }
        }
    }
}
