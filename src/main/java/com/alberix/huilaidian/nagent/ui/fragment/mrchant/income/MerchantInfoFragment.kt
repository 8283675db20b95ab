/*
 * Drives the merchant-details step of a registration form, moving values between its input widgets
 * and the shared MrchRegReqBean. The province, city and district tree is loaded off the UI thread
 * into three parallel lists. Three picker positions index into those lists, and updateAreaCode
 * turns the chosen positions into a label and storeAreaCode. The area can also come from a device
 * location fix that ParamInterface resolves to an address. initData must run first because it
 * wires the listeners, creates the presenter and starts the address load; getValues later copies
 * the typed text into the bean.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.dao.MccDaoUtils
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.activities.SelectItemsActivity
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressBeanNew
import com.alberix.huilaidian.nagent.ui.widget.areapickerview.AddressUtils
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.TencentLocationUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.autoLimitWatcher
import com.alberix.huilaidian.nagent.util.setInhibitInputSpaChat

import kotlin.concurrent.thread

import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener

import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.OptionsPickerDialogFragment

/**
 * merchReqBean is shared with the caller and every write goes through ?. so that a null bean turns
 * each update into a no-op. Its isUpdate flag decides whether existing values are shown or
 * cleared.
 */
class MerchantInfoFragment(var merchReqBean: MrchRegReqBean? = null) : BaseFragment() {

    /**
     * Created in initData. Until then it is null, and startLocation's callback would skip the
     * address lookup.
     */
    var paramInterface: ParamInterface? = null

    // Callers use both the property and the get/set form, so the accessors take other JVM names.
    var inputMrchName: UIKitFormItemInput? = null
        /**
         * The getter ignores the backing field and looks the widget up in the view on each read,
         * so it throws if the view does not exist yet.
         */
        @JvmName("inputMrchNameGet") get() = getInputMrchName()
        @JvmName("inputMrchNameSet") set

    val inputMrchPhone: UIKitFormItemInput?
        @JvmName("inputMrchPhoneGet") get() = getInputMrchPhone()

    /**
     * Reads and writes the text of the name input directly. It has no storage of its own, so it
     * only works while the fragment's view exists.
     */
    var mrchName: CharSequence?
        @JvmName("mrchNameGet") get() = getMrchName()
        @JvmName("mrchNameSet") set(value) = setMrchName(value)

    var mrchIdPhoneNo: CharSequence?
        @JvmName("mrchIdPhoneNoGet") get() = getMrchIdPhoneNo()
        @JvmName("mrchIdPhoneNoSet") set(value) = setMrchIdPhoneNo(value)

    /**
     * requireView throws IllegalStateException before onCreateView or after the view is destroyed;
     * all view accessors in this class share that precondition.
     */
    fun getInputMrchName(): UIKitFormItemInput? =
            requireView().findViewById(R.id.itemMerchantName)

    fun setInputMrchName(inputMrchName: UIKitFormItemInput?) {
        this.inputMrchName = inputMrchName
    }

    fun getInputMrchPhone(): UIKitFormItemInput? =
            requireView().findViewById(R.id.itemMrchPhoneNo)

    /**
     * Remembers which selection screen was opened, so onActivityResult accepts a result only for
     * the operator item.
     */
    private var type = ""

    fun getMrchIdPhoneNo(): CharSequence? = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo).text

    fun setMrchIdPhoneNo(value: CharSequence?) {
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo)?.setText(value)
    }

    fun getMrchName(): CharSequence? = requireView().findViewById<UIKitFormItemInput>(R.id.itemMerchantName)?.text

    fun setMrchName(value: CharSequence?) {
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMerchantName)?.setText(value)
    }

    fun updateMrchName(mrchName: String?) {
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMerchantName).setText(mrchName)
    }

    fun updateAreaPickerView() {
        initAddress()
    }

    /**
     * Indexes for the picker: pos1 into provinceData, pos2 into cityData[pos1], pos3 into
     * areaData[pos1][pos2]. They are set when the picker is confirmed and reset to 0 on every
     * reload.
     */
    private var picker3Pos1 = 0
    private var picker3Pos2 = 0
    private var picker3Pos3 = 0

    //已加载完地址成功.
    private var isAddSuccess = false

    /**
     * For a new registration, the shown area and storeAreaCode are cleared so an old choice is not
     * kept over reloaded data. In update mode they are left as they are.
     */
    private fun initAddress() {
        merchReqBean?.let {
            if (!it.isUpdate) {
                requireView().findViewById<TextView>(R.id.itemArea).text = ""
                merchReqBean?.storeAreaCode = null
            }
        }
        // Clearing the flag forces initAddressData to rebuild the lists instead of returning
        // early.
        isAddSuccess = false
        initAddressData {}
    }

    /**
     * 给地址查询初始化数据.
     */
    private val provinceData: MutableList<AddressBeanNew> = mutableListOf()
    /**
     * cityData[i] holds the cities of provinceData[i], and areaData[i][j] holds the districts of
     * cityData[i][j]. For example, positions 2, 0, 1 mean areaData[2][0][1].
     */
    private val cityData: MutableList<List<AddressBeanNew>> = mutableListOf()
    private val areaData: MutableList<List<List<AddressBeanNew>>> = mutableListOf()

    /**
     * 地址查询单独处理，界面展示完成之后再加载走地址详情.
     */
    private fun initAddressData(showDialog: Boolean = false, success: () -> Unit) {
        if (isAddSuccess) {
            success()
            return
        }
        if (showDialog) {
            showProgress("")
        }
        // The address tree is built on a worker thread and copied into the lists on the UI thread
        // in the runOnUiThread callback, so readers must wait for that callback. The picker
        // positions are reset to zero along with the data, so stale indexes never point past the
        // rebuilt lists.
        thread {
            val provinces: MutableList<AddressBeanNew> = mutableListOf()
            val cities: MutableList<List<AddressBeanNew>> = mutableListOf()
            val areas: MutableList<List<List<AddressBeanNew>>> = mutableListOf()
            // A missing children list becomes an empty list, so all three lists get exactly one
            // entry per province and index i lines up across them.
            for (i in getAddressBeanNew()) {
                provinces.add(i)
                cities.add(i.children?.toList() ?: emptyList())
                val areaItems: MutableList<List<AddressBeanNew>> = mutableListOf()
                i.children?.forEach {
                    areaItems.add(it.children?.toList() ?: emptyList())
                }
                areas.add(areaItems.toList())
            }
            activity?.runOnUiThread {
                picker3Pos1 = 0
                picker3Pos2 = 0
                picker3Pos3 = 0
                provinceData.clear()
                cityData.clear()
                areaData.clear()
                provinceData.addAll(provinces)
                cityData.addAll(cities)
                areaData.addAll(areas)
                // The flag is set once the lists are filled. A later call skips the reload.
                isAddSuccess = true
                if (showDialog) {
                    hideProgress()
                }
                success()
            }
        }
    }

    fun updateAreaCode() {
        // The province is indexed directly. The position must come from the picker over the same
        // lists, or this throws. A province may have no cities.
        val provinceItem: AddressBeanNew = provinceData[picker3Pos1]
        val cityItem: AddressBeanNew? = cityData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)
        val areaItem: AddressBeanNew? = areaData.getOrNull(picker3Pos1)?.getOrNull(picker3Pos2)?.getOrNull(picker3Pos3)
        TLog.d(
                TAG,
                "updateAreaCode",
                "选中了 ，${provinceItem.label}" + "-" + (cityItem?.label ?: "") + "-" + (areaItem?.label
                        ?: "")
        )
        // Missing levels leave empty slots, so a province with no cities shows as "Label--".
        val address: String = provinceItem.label + "-" + (cityItem?.label ?: "") + "-" + (areaItem?.label ?: "")
        requireView().findViewById<TextView>(R.id.itemArea).text = address
        // Only the district value is stored. If no district is selected, the code becomes null
        // even though a province is shown.
        merchReqBean?.storeAreaCode = areaItem?.value
    }

    /**
     * Takes the first MCC entry whose third-level name matches. If there is no match,
     * storeIndustryCode keeps its previous value.
     */
    private fun updateMccCode(levelName: String) {
        val listLevel = MccDaoUtils.queryBylevel3(levelName)
        if (listLevel != null && listLevel.size > 0) {
            merchReqBean?.storeIndustryCode = listLevel[0].mccCode
        }
    }

    /**
     * Copies the trimmed name, address and phone text into the bean and does nothing when the bean
     * is null. The !! throws if either input is missing from the layout. The area and industry
     * codes are not set here; they are written when they are chosen.
     */
    fun getValues() {
        merchReqBean?.apply {
            mrchName = getInputMrchName()!!.text.toString().trim()
            storeAddress = requireView().findViewById<UIKitFormItemInput>(R.id.itemAddress).text.toString().trim()
            mrchPhoneNo = getInputMrchPhone()!!.text.toString().trim()
        }
    }

    override fun initLayout(): Int = R.layout.fragment_input_mrch_info

    override fun initData() {
        paramInterface = ParamPresenter(this)
        // The title is shown only for the small merchant type.
        if (merchReqBean?.isSmallType() == true) {
            requireView().findViewById<UIKitFormItemText>(R.id.mrchInfoTitle).visibility = View.VISIBLE
        } else {
            requireView().findViewById<UIKitFormItemText>(R.id.mrchInfoTitle).visibility = View.GONE
        }
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMerchantName).apply {
            setInhibitInputSpaChat(this)
            // 如果超过20个汉字则设置不允许输入.
            val limitHanLength = 20
            // When the watcher's callback reports true, any toast still showing is cancelled
            // before the limit message, so repeated keystrokes do not stack messages.
            addTextChangedListener(autoLimitWatcher(40) {
                if (it) {
                    ToastUtils.cancel()
                    ToastUtils.toast("商户名称不能大于${limitHanLength}个汉字")
                }
            })
        }
        // The item opens only when the bean allows MCC edits. It records the type before starting
        // the selection screen, whose result comes back through onActivityResult.
        requireView().findViewById<UIKitFormItemText>(R.id.itemOperatorItem).onClick {
            TLog.d(TAG, "onClick", "经营项目")
            if (merchReqBean?.supportUpdateMCCMsg() == true) {
                type = Constants.SelectType.TYPE_OPERATOR
                SelectItemsActivity.start(this@MerchantInfoFragment, 0, "")
            } else {
                ToastUtils.toast("该项不允许修改")
            }
        }
        requireView().findViewById<UIKitFormItemInput>(R.id.itemAddress).setMaxLength(50)
        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchPhoneNo).apply {
            // Only digits are accepted, capped at 11 characters.
            setInputType(InputType.TYPE_CLASS_NUMBER)
            setMaxLength(11)
        }
        // If the permission has not been granted, this tap only requests it with code 1003 and
        // does not start locating.
        requireView().findViewById<LinearLayout>(R.id.imGetLocation).onClick {
            if (merchReqBean?.supportUpdateMCCMsg() == true) {
                if (ContextCompat.checkSelfPermission(
                                requireContext(),
                                Manifest.permission.ACCESS_FINE_LOCATION
                        ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 1003);
                } else {
                    startLocation()
                }
            } else {
                ToastUtils.toast("该项不允许修改")
            }
        }
        requireView().findViewById<TextView>(R.id.itemArea).onClick {
            if (merchReqBean?.supportUpdateMCCMsg() == true) {
                showAreaPickerDialog()
            } else {
                ToastUtils.toast("该项不允许修改")
            }
        }
        // Starts the background address load as soon as the view is wired, so the area picker
        // usually finds the data ready.
        initAddress()
    }

    /**
     * Appends the address, name and phone inputs in that order; the caller's list decides what the
     * order means.
     */
    fun initFocusableViews(focusableViews: MutableList<in View>) {
        focusableViews.add(requireView().findViewById<UIKitFormItemInput>(R.id.itemAddress))
        focusableViews.add(getInputMrchName()!!)
        focusableViews.add(getInputMrchPhone()!!)
    }

    /**
     * Only in update mode does this fill the fields from the bean. A new registration leaves them
     * as initData set them.
     */
    fun initViewData() {
        if (merchReqBean?.isUpdate == true) {
            merchReqBean?.apply {
                requireView().findViewById<UIKitFormItemInput>(R.id.itemAddress).setText(storeAddress)
                getInputMrchName()!!.setText(mrchName)
                getInputMrchPhone()!!.setText(mrchPhoneNo)
                // The code is resolved to a node, and the label is built from the first child at
                // each level, reading the result as a single province-city-district chain.
                val addresByAreaCod = AddressUtils.getAddresByAreaCod(storeAreaCode ?: "")
                if (addresByAreaCod != null) {
                    val address: String = addresByAreaCod.label + "-" + addresByAreaCod.children?.get(0)?.label +
                            "-" + addresByAreaCod.children?.get(0)?.children?.get(0)?.label
                    requireView().findViewById<TextView>(R.id.itemArea).text = address
                }
                // The industry line shows the three directory levels of the first MCC entry found
                // for the stored code.
                storeIndustryCode?.let {
                    MccDaoUtils.queryByCode(it).let { mutableList ->
                        if (mutableList.size > 0) {
                            mutableList[0]?.let {
                                requireView().findViewById<UIKitFormItemText>(R.id.itemOperatorItem).setText("${it.directoryLevel1}-${it.directoryLevel2}-${it.directoryLevel3}")
                            }
                        }
                    }
                }
            }
        }
    }

    fun updateAddress(address: String?) {
        requireView().findViewById<UIKitFormItemInput>(R.id.itemAddress).setText(address)
    }

    /**
     * The request code is not checked. A result is taken only when resultCode is 1101, a
     * selectName extra is present and the operator item started the request; the name is then
     * shown and mapped to an MCC code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == 1101) {
            data?.getStringExtra("selectName")?.takeIf {
                type == Constants.SelectType.TYPE_OPERATOR
            }?.let {
                requireView().findViewById<UIKitFormItemText>(R.id.itemOperatorItem).setText(it)
                updateMccCode(it)
            }
        }
    }

    /**
     * Called from the worker thread in initAddressData.
     */
    fun getAddressBeanNew() = AddressUtils.getAddressBeanNew(true)

    /**
     * Waits for the address data behind a progress dialog if needed, then opens the picker at the
     * last confirmed positions. Confirming stores the new positions before updateAreaCode reads
     * them.
     */
    private fun showAreaPickerDialog() {
        initAddressData(true) {
            var optionsDialog = OptionsPickerDialogFragment<AddressBeanNew>()
            optionsDialog.setDefPositions(picker3Pos1, picker3Pos2, picker3Pos3)
            optionsDialog.setLinkageData(provinceData, cityData, areaData)
            optionsDialog.setPositiveClickListener {
                picker3Pos1 = optionsDialog.getOpt1Pos()
                picker3Pos2 = optionsDialog.getOpt2Pos()
                picker3Pos3 = optionsDialog.getOpt3Pos()
                updateAreaCode()
                it.dismiss()
            }
            optionsDialog.show(childFragmentManager, "picker")
        }
    }

    /**
     * A location fix is sent as latitude and longitude strings to the presenter, whose result sets
     * the area label, storeAreaCode (district code) and street address. The error code is only
     * logged. The picker positions are not changed, so the picker later opens at its previous
     * choice.
     */
    private fun startLocation() {
        TencentLocationUtils.getLocation(requireContext(), object : TencentLocationListener {
            override fun onLocationChanged(tencentLocation: TencentLocation, error: Int, reason: String) {
                XLog.d("$$$tencentLocation" + "+" + error)
                paramInterface?.getTencentLocation(tencentLocation.latitude.toString(), tencentLocation.longitude.toString()) {
                    XLog.d("&&&$it")
                    val address: String = it.province + "-" + it.city + "-" + it.district
                    requireView().findViewById<TextView>(R.id.itemArea).text = address
                    merchReqBean?.storeAreaCode = it.districtCode
                    requireView().findViewById<UIKitFormItemInput>(R.id.itemAddress).setText(it.street)
                }
            }

            // Status updates are ignored; only location changes are handled.
            override fun onStatusUpdate(name: String, status: Int, desc: String) {

            }
        })
    }


}
