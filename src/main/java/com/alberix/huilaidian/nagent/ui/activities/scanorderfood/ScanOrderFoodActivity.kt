/*
 * Collects a store's details to open the scan-to-order service and submits them through
 * ValueAndServiceImpl.getRegister. The ScanOrderStoreInfo passed in the launch intent is the
 * single object that the form reads from and writes into. Text fields are copied into it on
 * validation. The dining-type sheet and the province/city/area picker write their codes into it
 * directly. The address tree is built once on a background thread into three index-aligned lists
 * guarded by addressLock, and isAddAddressSuccess makes later requests reuse those lists. The
 * caller gets result code 1102 after a submission callback and after onFail.
 */
package com.alberix.huilaidian.nagent.ui.activities.scanorderfood

import android.app.Activity
import android.content.Intent
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.DiningType
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.trans.impl.ValueAndServiceImpl
import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.getAddres
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.PhoneUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.popConfirmDialog
import kotlin.concurrent.thread
import kotlinx.android.synthetic.main.activity_scan_open_food.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment
import net.welvenia.android.uikit.toast

class ScanOrderFoodActivity : BaseActivity() {
    companion object {
        /**
         * Starts the screen for a result with request code 1100. A null info is accepted, but then
         * checkValue always returns false without a toast, so nothing can be submitted.
         */
        fun start(context: Activity, info: ScanOrderStoreInfo?) {
            val intent = Intent(context, ScanOrderFoodActivity::class.java)
            intent.putExtra(STORE_INFO,info)
            context.startActivityForResult(intent, 1100)
        }
        const val STORE_INFO = "STORE_INFO"
    }

    private var storeInfo: ScanOrderStoreInfo? = null
    private var scanOrderInterface:ValueAndServiceImpl? =null

    /**
     * Refreshes storeInfo from the text fields first, then checks the fields in a fixed order and
     * stops at the first failure, so only one toast shows per tap. The head-office phone is
     * optional and is only format-checked when non-empty.
     */
    private fun checkValue(storeInfo: ScanOrderStoreInfo?): Boolean {
        getInputValue()
        if (storeInfo != null) {
            if (storeInfo.stoeName.isNullOrEmpty()) {
                toast("请输入门店名称")
                return false
            }
            if (storeInfo.stoePhoneNo.isNullOrEmpty()) {
                toast("请输入门店手机号")
                return false
            }
            if (!PhoneUtils.isMobileNO(storeInfo.stoePhoneNo?: "")) {
                toast("门店手机号格式不对")
                return false
            }
            if (!storeInfo.mrchPhoneNo.isNullOrEmpty() && !PhoneUtils.isMobileNO(storeInfo.mrchPhoneNo?: "")) {
                toast("总店手机号格式不对")
                return false
            }
            if (storeInfo.stoeIndustryCode.isNullOrEmpty()) {
                toast("请选择经营类目")
                return false
            }
            if (storeInfo.stoeAreaCode.isNullOrEmpty()) {
                toast("请选择门店所在地区")
                return false
            }
            if (storeInfo.stoeAddress.isNullOrEmpty()) {
                toast("请输入门店地址")
                return false
            }

            return true
        }
        return false
    }

    /**
     * Copies only the four free-text fields. The category and area codes are written by
     * setItemTypeText and updateAreaCode instead, so this does not overwrite them.
     */
    private fun getInputValue() {
        storeInfo?.apply {
            this.stoeName = itemStoreName.text.toString()
            this.stoePhoneNo = itemStorePhoneNo.text.toString()
            this.mrchPhoneNo = itemHeadPhoneNo.text.toString()
            this.stoeAddress = itemStoreAddress.text.toString()
        }
    }

    /**
     * Scans DiningType.values() for a matching typeCode. A null or unknown code falls back to
     * index 0, so the first type is preselected and then written into storeInfo by
     * setItemTypeText.
     */
    private fun getTypePosition(stoeIndustryCode: String?): Int {
        DiningType.values().forEachIndexed { index, diningType ->
            if (stoeIndustryCode == diningType.typeCode) {
                return index
            }
        }
        return 0
    }

    /**
     * position must be a valid index into DiningType.values(); the array lookup throws otherwise.
     */
    private fun setItemTypeText(position: Int) {
        val diningType = DiningType.values()[position]
        storeInfo?.apply {
            this.stoeIndustryCode = DiningType.values()[position].typeCode
        }

        itemOperatorItemType.apply { setText(diningType.typeName) }

    }
    /**
     * Shared with addSelectClick so the sheet opens with the current type highlighted.
     */
    var itemTypePosition:Int =0
    /**
     * If the lists are already built, success runs immediately on the calling thread. Otherwise
     * they are built on a worker thread and success is posted to the UI thread. The prefetch in
     * initView and a later tap can race. The lock plus the inner flag check lets only the first
     * build run; the other waits, then skips.
     */
    private fun initAddress(isShowDialog: Boolean = false,success: () -> Unit = {}) {
        if (isAddAddressSuccess){
            success.invoke()
            return
        }
        if(isShowDialog){ showProgress("") }
        // Build the province/city/area lists off the main thread
        thread {
            synchronized(addressLock) { if (!isAddAddressSuccess) {
            // The positions index into the lists being rebuilt, so they are reset together with
            // them.
            picker3Pos1 = 0
            picker3Pos2 = 0
            picker3Pos3 = 0
            provinceData.clear()
            cityData.clear()
            areaData.clear()
            // Keeps three lists aligned: provinceData[i] is a province, cityData[i] its cities,
            // and areaData[i][j] the areas of city j. A province with two cities, the first having
            // three areas, gives cityData[i].size 2 and areaData[i][0].size 3. Missing children
            // become empty lists so the indices never shift.
            getAddressBeanNew().forEach abn@ { abn ->
                provinceData.add(abn)
                cityData.add(abn.children?.toList() ?: emptyList())
                val l = mutableListOf<List<AddressBeanNew>>()
                abn.children?.forEach {
                    l.add(it.children?.toList() ?: emptyList())
                }
                areaData.add(l.toList())

            }
            isAddAddressSuccess = true
            } }
            runOnUiThread {
                if(isShowDialog){ hideProgress() }
                success()
            }

        }
    }

    internal fun getAddressBeanNew(): List<AddressBeanNew> {
        return AddressUtils.getAddressBeanNew(true)

    }
    internal var isAddAddressSuccess = false
    private val addressLock = Any()
    internal var cityData: MutableList<List<AddressBeanNew>> = ArrayList()
    internal var provinceData: MutableList<AddressBeanNew> = ArrayList()
    internal var areaData: MutableList<List<List<AddressBeanNew>>> = ArrayList()
    /**
     * Last confirmed picker positions; the picker reopens at them.
     */
    internal var picker3Pos1 = 0
    internal var picker3Pos2 = 0
    internal var picker3Pos3 = 0

    /**
     * Province and city are indexed directly, but the area uses getOrNull because a city may have
     * no areas. In that case the text ends with a bare "-" and stoeAreaCode becomes null, so
     * checkValue asks for the region again.
     */
    internal fun updateAreaCode() {

        val abn1 = provinceData[picker3Pos1]
        val abn2 = cityData[picker3Pos1][picker3Pos2]
        val abn3 = areaData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)?.getOrNull(picker3Pos3)
        TLog.d(TAG, "updateAreaCode", "选中了 ，${abn1.label}-${abn2.label}-${abn3?.label ?: ""}")
        itemArea.setText("${abn1.label}-${abn2.label}-${abn3?.label ?: ""}")
        storeInfo?.apply {
            this.stoeAreaCode = abn3?.value
        }

    }
    /**
     * Only non-empty values overwrite the layout's fields. The area text joins the label of the
     * node returned by getAddres with the first child at each of the two levels below it. The
     * picker positions are not moved to match this text.
     */
    private fun updateView(storeInfo: ScanOrderStoreInfo?) {
        storeInfo?.apply {
            if (!storeInfo.stoeName.isNullOrEmpty()) {
                itemStoreName.setText(storeInfo.stoeName)
            }
            if (!storeInfo.stoePhoneNo.isNullOrEmpty()) {
                itemStorePhoneNo.setText(storeInfo.stoePhoneNo)
            }
            if (!storeInfo.mrchPhoneNo.isNullOrEmpty()) {
                itemHeadPhoneNo.setText(storeInfo.mrchPhoneNo)
            }
            if (!storeInfo.stoeAddress.isNullOrEmpty()) {
                itemStoreAddress.setText(storeInfo.stoeAddress)
            }
            getAddres(stoeAreaCode?:"")?.let {
                itemArea.setText("${it.label}-${it.children?.get(0)?.label}-${it.children?.get(0)?.children?.get(0)?.label}" )
            }
        }
    }
    /**
     * storeInfo must be read from the intent before the type lookup and updateView use it.
     */
    override fun initView() {
        setBarTitle("开通扫码点餐")

        storeInfo = intent.getParcelableExtra<ScanOrderStoreInfo>(STORE_INFO)
        scanOrderInterface = ValueAndServiceImpl(this)
        itemTypePosition = getTypePosition(storeInfo?.stoeIndustryCode)
        setItemTypeText(itemTypePosition)
        itemOperatorItemType.addSelectClick(DiningType.values().toMutableList()) {
            itemTypePosition = it
            setItemTypeText(it)
        }

        // Prefetches the address lists without a progress dialog so the first picker tap is
        // usually instant.
        initAddress()
        itemArea.onClick {
            showAreaPickerDialog()
        }

        updateView(storeInfo)
        btnNext.onClick {
            if (checkValue(storeInfo)) {
                gotoRegister(storeInfo)
            }
        }
        // The store name is capped at 20 characters with a toast; both phone fields are capped at
        // 11.
        itemStoreName.addMaxTextLength(20){
            ToastUtils.toast("门店名称最长20位")
        }
        itemStorePhoneNo.setMaxLength(11)
        itemHeadPhoneNo.setMaxLength(11)



    }

    override fun getLayoutId(): Int {
        return R.layout.activity_scan_open_food
    }

    /**
     * Sets the same result code as gotoRegister, so the caller sees 1102 whether the request
     * failed or completed.
     */
    override fun onFail(code: String?, reason: String?) {
        super.onFail(code, reason)
        setResult(1102)
    }

    /**
     * Marks the view as open with isUp(true) while the sheet is shown and resets it on dismiss.
     * With isUpdateTxt the label is set before oNext runs.
     */
    private fun <T : SelectTextView> T.addSelectClick(
        array: MutableList<DiningType>,
        isUpdateTxt: Boolean = true,
        oNext: (Int) -> Unit
    ) {
        this.onClick {
            this@addSelectClick.isUp(true)

            val sheet = ArrayListSheetDialogFragment<DiningType>()
            sheet.addNegativeButton()
            val list = array.toList()
            sheet.setData(list)
            sheet.itemSelectedPosition = itemTypePosition
            sheet.setItemDisplayConverter { it.typeName }

            sheet.setItemClickListener { bottomSheetDialog, pos ->
                if (isUpdateTxt) {
                    this@addSelectClick.setText(list[pos].typeName)
                }
                oNext(pos)
                bottomSheetDialog.dismiss()
            }
            sheet.setOnDismissListener {
                this@addSelectClick.isUp(false)
            }
            sheet.show(supportFragmentManager, "sheet")
        }
    }
    /**
     * The result code is set before the response is inspected. A null response counts as a failure
     * and shows the fallback message. Only a successful response closes the screen, after its
     * dialog is confirmed.
     */
    private fun gotoRegister(storeInfo: ScanOrderStoreInfo?) {
        scanOrderInterface?.getRegister(storeInfo) {
            setResult(1102)
            if(it!=null && it.isSuccess()){
                popConfirmDialog(null, "提交成功") {
                    finish()
                }
            }else{
                popConfirmDialog(null, it?.getMsg()?:"提交异常")
            }
        }
    }

    /**
     * Goes through initAddress(true) so a progress dialog covers the wait if the lists are still
     * building. Confirming copies the picker positions back and updates the area code.
     */
    private fun showAreaPickerDialog() {
        initAddress(true){
            val pv = OptionsPickerDialogFragment<AddressBeanNew>()
            pv.setDefPositions(picker3Pos1, picker3Pos2, picker3Pos3)
            pv.setLinkageData(provinceData, cityData, areaData)
            pv.setPositiveClickListener { dialog ->
                picker3Pos1 = pv.opt1Pos
                picker3Pos2 = pv.opt2Pos
                picker3Pos3 = pv.opt3Pos
                updateAreaCode()
                dialog.dismiss()
            }
            pv.show(supportFragmentManager, "picker")
        }

    }
    

}
