/*
 * Collects a merchant's settlement bank: the bank name, the province and city where the account
 * was opened, and the sub-branch. It stores them in `bank` and, for the branch code, in
 * `merchReqBean`. Bank and branch choices return from `SelectBankBranchActivity` through
 * `onActivityResult`, and the `type` set just before launch decides which field the result fills.
 * Province and city come from a linked picker whose lists are built once on a worker thread, and a
 * card BIN check can overwrite all three fields through `updateCardBinInfo`. In update mode,
 * defaults are skipped and `initUpdateData` reloads the saved values from the stored branch code.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.annotation.SuppressLint
import android.content.Intent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.bean.BankEntry
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.dao.BankNameDaoUtils
import com.alberix.huilaidian.nagent.trans.CheckCardBinRespParam
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.activities.SelectBankBranchActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.popConfirmDialog
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.fragment_select_bank.*
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment
import net.welvenia.android.uikit.toast

/**
 * `merchReqBean` may be null; every write to it goes through `?.`, so without it only `bank` and
 * the views are filled.
 */
class SelectBankFragment(merchReqBean: MrchRegReqBean? = null) : BaseFragment() {
    var merchReqBean: MrchRegReqBean? = merchReqBean;
    /**
     * Gates opening the bank list when not all banks are open; every assignment in this class sets
     * it to true.
     */
    private var selectBankIsNext = true;
    /**
     * Must be set before launching the selection activity, because the result handler reads it to
     * decide whether the returned name is a bank or a branch.
     */
    var type = "";
    var bankPresenter: BankInterface? = null;

    /**
     * Created in `initData` and filled field by field; the clear helpers null only some fields,
     * leaving the rest in place.
     */
    var bank: BankEntry? = null;
    /**
     * Clears the bank name and id but leaves the place and branch untouched.
     */
    private fun clearBank() {
        itemBankName.setText("");
        bank?.bankName = null;
        bank?.bankId = null;
    }

    /**
     * Clears only the place text, not `provinceCode` or `cityCode`, then the branch.
     */
    private fun clearBankPlaceAndSubBranch() {
        itemBankOpenPlace.setText("");
        clearSubBranch()
    }

    /**
     * Nulls the branch code in both `bank` and the request bean but leaves `bank.subBranch` as it
     * was.
     */
    private fun clearSubBranch() {
        itemBankSubbranch.setText("");
        bank?.bankCode = null;
        merchReqBean?.bankBranchCode = null;
    }

    private fun setBankDefaultValues() {
        // 更新情况下不设默认值
        if (merchReqBean?.isUpdate == true) return;
        // With no bank id, a fresh entry replaces `bank`, dropping any place or branch fields it
        // held.
        if (bank?.bankId.isNullOrEmpty()) bank = BankEntry();
        if (Constants.KEY_IS_OPEN_ALL_BANK == false) {
            // The allowed bank ids are stored per phone number as a JSON string array; a single id
            // fixes the bank, while zero or several leave the name empty for the user to pick.
            var bankIdList = AppConfig.getStringValue("KEY_BANK_ID_LIST" + AppConfig.getPhoneNo());
            if (bankIdList != null) {
                var bankIdIdList: ArrayList<String> =
                    Gson().fromJson(bankIdList, object : TypeToken<ArrayList<String>>() {}.type);
                clearBankPlaceAndSubBranch();
                updateBankName(bankIdIdList);
            }
        } else {
            itemBankName.setRightIcon(requireContext().getDrawable(R.mipmap.ic_arrow_right))
            selectBankIsNext = true;
            canSelectSubBranch = true
        }
    }

    /**
     * Parallel to `provinceData`: `cityData[i]` holds the cities of `provinceData[i]`.
     */
    private val cityData: MutableList<List<AddressBeanNew>> = ArrayList();
    /**
     * Remembers the last picker selection so the picker reopens there; reset to 0 when the lists
     * are rebuilt.
     */
    private var picker3Pos1 = 0;
    private var picker3Pos2 = 0;
    private val provinceData: MutableList<AddressBeanNew> = ArrayList();
    /**
     * Once true, `updateAddress` skips the rebuild and calls `success` at once.
     */
    private var isAddAddressSuccess = false;

    /**
     * When the lists are not yet built and `isShowDialog` is false, `success` is never called, so
     * the call from `updateDefaultData` only preloads the lists.
     */
    private fun updateAddress(isShowDialog: Boolean = false, success: () -> Unit = {}) {
        if (isAddAddressSuccess) {
            success.invoke()
        } else {
            if (isShowDialog) showProgress("")
            thread {
                // The flag is checked again inside the lock, so two calls racing in build the
                // lists only once.
                synchronized(provinceData) {
                if (!isAddAddressSuccess) {
                picker3Pos1 = 0;
                picker3Pos2 = 0;
                provinceData.clear();
                cityData.clear();
                for (abn in AddressUtils.getAddressBeanNew(false, true)) {
                    provinceData.add(abn)
                    // A province with no children still gets an empty list, keeping both lists
                    // index-aligned.
                    cityData.add(abn.children?.toList() ?: emptyList())
                    var cty = ArrayList<List<AddressBeanNew>>();
                    abn.children?.forEach {
                        cty.add(it.children?.toList() ?: emptyList())
                    }
                }
                isAddAddressSuccess = true;
                }
                }
                // When the fragment is detached, `activity` is null and nothing runs; `success`
                // also needs the fragment to still be added.
                activity?.runOnUiThread {
                    if (isShowDialog && isAdded) {
                        hideProgress()
                        success.invoke()
                    }
                }
            }
        }
    }

    /**
     * Applies bank defaults first, then starts loading the address lists in the background.
     */
    fun updateDefaultData() {
        setBankDefaultValues();
        updateAddress()
    }

    /**
     * Only in update mode; fills every field from the saved branch code through the presenter.
     */
    @SuppressLint("SetTextI18n")
    fun initUpdateData() {
        if (merchReqBean?.isUpdate == true) {
            updateBank(merchReqBean?.bankBranchCode)
        }
    }

    override fun initData() {
        // `bank` must exist before `updateDefaultData`, whose writes go through `bank?.`.
        bank = BankEntry();
        bankPresenter = BankPresenter(this);
        updateDefaultData()
        itemBankOpenPlace.onClick {
            showAreaPickerDialog()
        }
        itemBankName.onClick {
            if ((Constants.KEY_IS_OPEN_ALL_BANK) || selectBankIsNext) {
                type = Constants.SelectType.TYPE_BANK;
                SelectBankBranchActivity().start(requireActivity(), type, null);
            }
        }
        itemBankSubbranch.onClick {
            // Checks run in order: bank, then city, then the BIN permission; public settlement
            // skips the BIN block and shows no `errMsg`.
            if (bank?.bankId.isNullOrEmpty()) {
                ToastUtils.toast("请先选择开户行");
            } else if (bank?.cityCode.isNullOrEmpty()) {
                ToastUtils.toast("请先选择开户行所在省市");
            } else if (!canSelectSubBranch && merchReqBean?.isSettToPublic() != true) {
                popConfirmDialog(message = errMsg)
            } else {
                type = Constants.SelectType.TYPE_SUBBRANCH;
                // Passes `bank` so the branch list has the chosen bank and city.
                SelectBankBranchActivity().start(requireActivity(), type, bank);
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_select_bank
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1102 is handled and the request code is ignored; a result without
        // `selectName` changes nothing.
        if (resultCode == 1102) {
            var selectName = data?.getStringExtra("selectName");
            var itemCode = data?.getStringExtra("itemCode");
            if (selectName != null) {
                when (type) {
                    Constants.SelectType.TYPE_BANK -> {
                        itemBankName.setText(selectName);
                        bank?.bankName = selectName;
                        // Without a code, the id is looked up by name in the local table; if no
                        // row matches, `bankId` keeps its previous value.
                        if (itemCode.isNullOrEmpty()) {
                            val bankList = BankNameDaoUtils.queryByBankName(selectName);
                            if (bankList.size > 0) {
                                bank?.bankId = bankList[0].cuP_BANK_ID;
                            }
                        } else {
                            bank?.bankId = itemCode;
                        }
                        // A new bank invalidates any chosen branch code.
                        clearSubBranch()
                    }

                    Constants.SelectType.TYPE_SUBBRANCH -> {
                        itemBankSubbranch.setText(selectName);
                        bank?.subBranch = selectName;
                        // Only the request bean gets the code here; `bank.bankCode` stays as it
                        // was.
                        itemCode?.let { merchReqBean?.bankBranchCode = itemCode }
                    }
                }
            }
        }
    }

    /**
     * Always clears the branch code first; the first matching status wins, and if none matches
     * only that clear happens.
     */
    fun updateCardBinInfo(params: CheckCardBinRespParam) {
        clearSubBranch()
        when {
            params.isCheckUnKnow -> {
                canSelectSubBranch = true;
                toast(params.checkMsg ?: "");
            }
            params.isCheckFail -> {
                canSelectSubBranch = false;
                // Kept so a later tap on the branch item shows the same message.
                errMsg = params.checkMsg ?: "开户行限制，请输入正确的卡号";
                popConfirmDialog(message = params.checkMsg ?: "")
            }
            params.isCheckSuccess -> {
                toast("卡号变更需要重新选择支行")
                TLog.e(TAG, "updateCardBinInfo", "卡号变更需要重新选择支行");
                canSelectSubBranch = true;
                if (params.bankCode.isNullOrEmpty()) {
                    TLog.d(CheckCardBinRespParam::class.java.simpleName, "updateCardBinInfo", "卡宾查询异常 bankCode:${params.bankCode}")
                } else if (params.bankCode != bank?.bankId) {
                    val bankList = BankNameDaoUtils.queryByBankId(params.bankCode);
                    if (bankList.isNotEmpty()) {
                        val bankNameEntry = bankList[0];
                        itemBankName.setText(bankNameEntry.cuP_BANK_NAME);
                        bank?.bankName = bankNameEntry.cuP_BANK_NAME
                        bank?.bankId = bankNameEntry.cuP_BANK_ID;
                    } else {
                        TLog.d(TAG, "updateCardBinInfo", "卡宾返回银行id不存在")
                    }
                }
                // Sets only the place text; the province and city codes are left unchanged.
                if (!params.bankAddress.isNullOrEmpty()) itemBankOpenPlace.setText(params.bankAddress);
                // A branch from the BIN result is applied only when both its name and code are
                // present; its code becomes the branch code shown and submitted.
                if (!params.bankBranchName.isNullOrEmpty() && !params.bankBranchCode.isNullOrEmpty()) {
                    itemBankSubbranch.setText(params.bankBranchName);
                    bank?.subBranch = params.bankBranchName
                    bank?.bankCode = params.bankBranchCode;
                    merchReqBean?.bankBranchCode = params.bankBranchCode
                }
            }
        }
    }

    /**
     * With exactly one id, the bank name comes from the local table, or from the string resource
     * with a hard-coded id when the table has no row; the place and branch are then cleared.
     */
    private fun updateBankName(bankIdList: ArrayList<String>) {
        if (bankIdList.size == 1) {
            itemBankName.setRightIcon(requireContext().getDrawable(R.mipmap.ic_arrow_right));
            selectBankIsNext = true;
            var bankList = BankNameDaoUtils.queryByBankId(bankIdList[0])
            if (bankList.isNotEmpty()) {
                itemBankName.setText(bankList[0].cuP_BANK_NAME)
                bank?.bankName = bankList[0].cuP_BANK_NAME;
                bank?.bankId = bankList[0].cuP_BANK_ID;
                clearBankPlaceAndSubBranch()
            } else {
                itemBankName.setText(getString(R.string.com_ems_bank))
                bank?.bankName = getString(R.string.com_ems_bank);
                bank?.bankId = "6";
                clearBankPlaceAndSubBranch()
            }
        } else {
            itemBankName.setText("");
            itemBankName.setRightIcon(requireContext().getDrawable(R.mipmap.ic_arrow_right));
            selectBankIsNext = true;
        }
    }

    /**
     * The first lambda puts the branch code into the request; the second receives the result list.
     */
    @SuppressLint("SetTextI18n")
    private fun updateBank(bankCode: String?) {
        if (bankCode.isNullOrEmpty()) return;
        bankPresenter?.getBankInfo({ it.bankBranchCode = bankCode }, { result ->
            if (result == null) return@getBankInfo
            // Only the first result is used, and an empty list changes nothing; the fields are
            // null-safe because the callback may arrive after the views are gone.
            var bankInfo = result.getOrNull(0);
            if (bankInfo == null) return@getBankInfo
            // The text has the form "province-city", matching what `updateBankOpenPlace` writes.
            itemBankOpenPlace?.setText("${bankInfo.province}-${bankInfo.city}");
            itemBankName?.setText(bankInfo.bankName);
            itemBankSubbranch?.setText(bankInfo.bankBranchName);
            bank?.let {
                it.bankName = bankInfo.bankName;
                // `bankInfo.bankCode` goes into `bankId`, while the branch code goes into
                // `bank.bankCode`.
                it.bankId = bankInfo.bankCode;
                it.province = bankInfo.province;
                it.city = bankInfo.city;
                it.provinceCode = bankInfo.provinceCode;
                it.cityCode = bankInfo.cityCode;
                it.subBranch = bankInfo.bankBranchName;
                it.bankCode = bankInfo.bankBranchCode;
            }
        })
    }

    private fun showAreaPickerDialog() {
        // Waits for the lists with a progress dialog, then opens the picker at the last saved
        // positions.
        updateAddress(true) {
            OptionsPickerDialogFragment<AddressBeanNew>().apply {
                setDefPositions(picker3Pos1, picker3Pos2)
                setLinkageData(provinceData, cityData)
                setPositiveClickListener { dialog ->
                    picker3Pos1 = getOpt1Pos()
                    picker3Pos2 = getOpt2Pos()
                    updateBankOpenPlace()
                    dialog.dismiss()
                }
            }.show(childFragmentManager, "picker")
        }
    }

    internal fun updateBankOpenPlace() {
        // The two positions index into the linked lists built in `updateAddress`, so they must
        // come from the same picker selection. For example, (2, 0) gives the first city of the
        // third province. A province may have no cities.
        var item1 = provinceData[picker3Pos1]
        // `getOrNull` covers a province with no cities: the text becomes "Province-", `cityCode`
        // becomes null, and a branch tap then asks for the place again.
        var item2 = cityData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)
        TLog.d(TAG, "updateAreaCode", "选中了 ，${item1.label}-${item2?.label ?: ""}")
        itemBankOpenPlace.setText("${item1.label}-${item2?.label ?: ""}")
        bank?.provinceCode = item1.value
        bank?.cityCode = item2?.value;
        // Clears the branch name and text but leaves `bankCode` and the request's branch code set.
        bank?.subBranch = null
        itemBankSubbranch.setText("")
    }

    // Callers use both the property and the set form, so the accessors take other JVM names.
    var canSelectSubBranch = true
        @JvmName("canSelectSubBranchGet") get
        @JvmName("canSelectSubBranchSet") set
    /**
     * Shown when the branch tap is blocked after a failed BIN check; empty until
     * `updateCardBinInfo` sets it.
     */
    var errMsg = "";

    /**
     * Has the same effect as assigning the property directly.
     */
    fun setCanSelectSubBranch(canSelect: Boolean) {
        canSelectSubBranch = canSelect
    }
}
