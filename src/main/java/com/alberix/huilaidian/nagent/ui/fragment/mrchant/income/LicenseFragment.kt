/*
 * Runs the licence step of a merchant onboarding form. It adapts labels, hints and visible blocks
 * to the merchant type, lets the user pick a licence type and a validity period, and writes those
 * choices straight into the request held by inComeBean. Name and number are copied into the
 * request only when getValues runs. initViewData and ocrUpdateInfo fill the same fields from a
 * saved request or from recognised card data. Every method that touches widgets needs the
 * fragment's view to exist.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.LicenseType
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.send
import com.alberix.huilaidian.nagent.util.setInhibitInputSpaChat
import com.alberix.huilaidian.nagent.util.showBigImg
import com.alberix.huilaidian.nagent.util.showPickerTimeView
import kotlinx.android.synthetic.main.fragment_license.*
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.util.Calendar
import java.util.Date

/**
 * inComeBean is the shared state. Most handlers write into its merchReqBean, and each write is
 * silently skipped when merchReqBean is null.
 */
class LicenseFragment(var inComeBean: InComeBean = InComeBean()) : BaseFragment() {
    companion object {
        /**
         * Bundled sample image that the demo link on the letter photo opens, in government mode
         * only.
         */
        const val PATH_STORE_THAT_LETTER: String =
            "file:///android_asset/ic_income_that_letter.png"
    }

    /**
     * The getter ignores the backing field and looks the input up on every read, so through
     * requireView it throws if the view is not created yet or is already destroyed.
     */
    var inputLicName: UIKitFormItemInput? = null
        get() {
            return requireView().findViewById(R.id.itemLicenseName)
        }
    /**
     * Name and number read and write the form widgets directly, so they return null before the
     * view exists.
     */
    // Callers use both the property and the get form, so the accessors take other JVM names.
    var licName: CharSequence?
        @JvmName("licNameGet") get() = itemLicenseName?.text
        @JvmName("licNameSet") set(value) {
            itemLicenseName?.setText(value)
        }
    /**
     * Same null-safe synthetic lookup as licName, but this one keeps its default accessor names.
     */
    var licNo: CharSequence?
        get() = itemLicenseNo?.text
        set(value) {
            itemLicenseNo?.setText(value)
        }
    var type: String? = null
    override fun initLayout() = R.layout.fragment_license
    /**
     * These hold the last chosen rows of the government list and the other-type list.
     * addSelectClick reads the one for the current merchant type to preselect the sheet, and both
     * start at 0, the first entry.
     */
    internal var selectLiceTypeGoverment = 0
    internal var selectLiceTypeOther = 0

    /**
     * For other-type merchants the single licence image is reused as a registration certificate.
     * For government merchants that image is hidden and the block with register and letter images
     * is shown instead. Any other type, including the empty string passed when there is no
     * request, only gets business-licence hints and keeps the layout's visibility.
     */
    private fun initGovernmentView(mrchType: String?) {
        when (mrchType) {
            MrchType.TYPE_OTHER -> {
                requireView().findViewById<LinearLayout>(R.id.line_license_for_government).visibility =
                    View.GONE
                requireView().findViewById<UIKitFormItemImage>(R.id.img_license).visibility =
                    View.VISIBLE

                requireView().findViewById<UIKitFormItemImage>(R.id.img_license).setImageText("登记证书")
                requireView().findViewById<UIKitFormItemImage>(R.id.img_license).imageView.setImageResource(
                    R.drawable.ic_photo_merchant_register
                )
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseNo).setLabel("证件编号")
                requireView()
                    .findViewById<UIKitFormItemText>(R.id.itemBusLicExpire).setLabel("证件有效期")
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseName)
                    .setHint("请与登记证书完全一致")
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseNo)
                    .setHint("请与登记证书完全一致")
            }
            MrchType.TYPE_GOVERMENT -> {
                requireView().findViewById<LinearLayout>(R.id.line_license_for_government).visibility =
                    View.VISIBLE
                requireView().findViewById<UIKitFormItemImage>(R.id.img_license).visibility =
                    View.GONE
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseNo).setLabel("证件编号")
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseName)
                    .setHint("请与登记证书完全一致")
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseNo)
                    .setHint("请与登记证书完全一致")
                requireView()
                    .findViewById<UIKitFormItemText>(R.id.itemBusLicExpire).setLabel("证件有效期")

                requireView().findViewById<UIKitFormItemImage>(R.id.img_license_letter)
                    .setLookDemoClickListener {
                        showBigImg(PATH_STORE_THAT_LETTER)
                    }
            }
            else -> {
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseName)
                    .setHint("请与营业执照完全一致")
                requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseNo)
                    .setHint("请与营业执照完全一致")
            }
        }
    }

    // 初始化证件类型选择
    private fun initSelectLicenseType() {
        // Without a request the method stops before wiring any selector.
        val merchReqBean = inComeBean.merchReqBean ?: return
        val array = ArrayList<String>()
        // Only government and other-type merchants get a type selector. For other types the row
        // keeps whatever visibility the layout gives it. TYPE_2400 appears in both lists.
        when (merchReqBean.mrchType) {
            MrchType.TYPE_GOVERMENT -> {
                requireView().findViewById<LinearLayout>(R.id.lineSelectLicType).visibility =
                    View.VISIBLE


                array.addAll(
                    mutableListOf(
                        LicenseType.TYPE_2388.value,
                        LicenseType.TYPE_2389.value,
                        LicenseType.TYPE_2390.value,
                        LicenseType.TYPE_2391.value,
                        LicenseType.TYPE_2392.value,
                        LicenseType.TYPE_2393.value,
                        LicenseType.TYPE_2400.value
                    )
                )
                val txtSelect = requireView().findViewById<SelectTextView>(R.id.selectLicenseType)

                // Picking row i stores i for the next preselection and passes array[i] to
                // setLicType, which turns the display name back into a code.
                txtSelect.addSelectClick(array, merchReqBean.mrchType) {
                    selectLiceTypeGoverment = it
                    setLicType(array[it])
                }

                // Restores a saved code by turning it into a name and passing that through
                // setLicType, which also rewrites orgCerNo. An empty code returns from the whole
                // method, and since this is the last step, only the display update is skipped.
                merchReqBean.orgCerNo?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    setLicType(LicenseType.getNameByCode(merchReqBean.orgCerNo))
                }

            }
            MrchType.TYPE_OTHER -> {
                requireView().findViewById<LinearLayout>(R.id.lineSelectLicType).visibility =
                    View.VISIBLE
                array.addAll(
                    mutableListOf(
                        LicenseType.TYPE_2394.value,
                        LicenseType.TYPE_2395.value,
                        LicenseType.TYPE_2396.value,
                        LicenseType.TYPE_2399.value,
                        LicenseType.TYPE_2400.value,
                        LicenseType.TYPE_2520.value,
                        LicenseType.TYPE_2521.value,
                        LicenseType.TYPE_2522.value
                    )
                )

                val txtSelect = requireView().findViewById<SelectTextView>(R.id.selectLicenseType)

                txtSelect.addSelectClick(array, merchReqBean.mrchType) {
                    selectLiceTypeOther = it
                    setLicType(array[it])
                }


                merchReqBean.orgCerNo?.let {
                    if (it.isEmpty()) {
                        return
                    }
                    setLicType(LicenseType.getNameByCode(merchReqBean.orgCerNo))
                }
            }
        }
    }

    /**
     * Shows the name, or an empty string for null, and stores the code that getCodeByValue gives
     * for it, so the displayed text and orgCerNo always change together.
     */
    internal fun setLicType(name: String?) {
        requireView().findViewById<TextView>(R.id.selectLicenseType).text = name ?: ""
        inComeBean.merchReqBean?.orgCerNo = LicenseType.getCodeByValue(name)
    }

    // 点击弹出证件类型列表，选中后回调所选位置
    private fun SelectTextView.addSelectClick(
        array: List<String>,
        mrchType: String?,
        isUpdateTxt: Boolean = true,
        oNext: (Int) -> Unit
    ) {
        // Each click builds a fresh sheet. isUp(true) here and isUp(false) in the dismiss listener
        // bracket its lifetime. With isUpdateTxt false, oNext has to update the text itself.
        onClick {
            isUp(true)
            ArrayListSheetDialogFragment<String>().apply {
                addNegativeButton()
                data = array.toList()
                // Rows are preselected only for the two types that track a position. Every other
                // type opens on row 0.
                itemSelectedPosition = when (mrchType) {
                    MrchType.TYPE_GOVERMENT -> selectLiceTypeGoverment
                    MrchType.TYPE_OTHER -> selectLiceTypeOther
                    else -> 0
                }
                itemClickListener = { dialog, i ->
                    if (isUpdateTxt) {
                        this@addSelectClick.text = array[i]
                    }
                    oNext(i)
                    dialog.dismiss()
                }
                onDismissListener = {
                    this@addSelectClick.isUp(false)
                }
            }.show(childFragmentManager, "sheet")
        }
    }

    /**
     * Both bounds are handed back to showPickerTimeView on every open. The start defaults to now
     * and the end to none until a range is confirmed.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null

    /**
     * selectEnd true opens the range picker, whose listener gets a start and an end. False opens
     * the single-date picker, whose listener gets only a start.
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        showPickerTimeView(
            mRangeStartTime = mRangeStartTime,
            mRangeEndTime = mRangeEndTime,
            selectEnd = selectEnd,
            mRangeTimePositiveClickListener = mRangeTimePositiveClickListener,
            mTimePositiveClickListener = mTimePositiveClickListener
        )
    }

    /**
     * A missing end, or an end earlier than the start, shows a toast and leaves the dialog open. A
     * null start counts as 0 ms, so any end passes that check, and today's date is then stored as
     * the start. Example: start 2020-05-01 with end 2030-05-01 stores both dates through getTime
     * and shows them joined by ~.
     */
    private val mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit =
        { dialog: RangeTimePickerDialogFragment, start: Calendar?, end: Calendar? ->
            if (end == null) {
                ToastUtils.toast("请选择结束日期")
            } else if (end.timeInMillis < (start?.timeInMillis ?: 0L)) {
                ToastUtils.toast("结束时间不能小于开始时间")
            } else {
                mRangeStartTime = start
                mRangeEndTime = end

                val time: String = getTime(start?.time ?: Date())
                inComeBean.merchReqBean?.busLicSat = time
                val timeTow: String = getTime(end.time ?: Date())
                inComeBean.merchReqBean?.busLicExp = timeTow
                val merchBusLicValidity = "$time~$timeTow"
                val itemBusLicExpire =
                    requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicExpire)
                itemBusLicExpire.text = merchBusLicValidity
                dialog.dismiss()
            }
        }

    /**
     * Picking a single date means a long-term licence. The end is stored as the 9999-12-31 marker
     * that initViewData recognises, the field shows the start followed by 长期, and mRangeEndTime is
     * left unchanged.
     */
    private val mTimePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit =
        { dialog: TimePickerDialogFragment, start: Calendar ->
            mRangeStartTime = start
            val time: String = getTime(start.time ?: Date())

            inComeBean.merchReqBean?.busLicSat = time
            inComeBean.merchReqBean?.busLicExp = "9999-12-31"
            val merchBusLicValidity = "$time~长期"
            val itemBusLicExpire =
                requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicExpire)
            itemBusLicExpire.text = merchBusLicValidity
            dialog.dismiss()
        }

    /**
     * Copies only name and number. Dates and licence type are written by their own handlers, so
     * this must run before the request is read if the typed text is to reach it.
     */
    fun getValues() {
        inComeBean.merchReqBean?.let {
            it.busLicName = itemLicenseName.text.toString().trim()
            it.busLicNo = itemLicenseNo.text.toString().trim()
        }
    }

    override fun initData() {
        // Both inputs are registered in the shared focusableViews list that inComeBean keeps.
        inComeBean.focusableViews.add(itemLicenseName)
        inComeBean.focusableViews.add(itemLicenseNo)

        initSelectLicenseType()

        itemLicenseName.addMaxTextLength(50) {
            ToastUtils.toast("工商注册名称最长50位")
        }

        // Only characters in this set can be typed. Every lowercase letter is allowed, while
        // uppercase I, O, S and V are absent.
        itemLicenseNo.setDigits("0123456789ABCDEFGHJKLMNPQRTUWXYZabcdefghijklmnopqrstuvwxyz")

        // The long-term checkbox chooses the picker: unchecked asks for a start and an end,
        // checked asks for a start only.
        itemBusLicExpire.onClick {
            showSelectTimeView(!ck_bus_lic_exp.isChecked)
        }

        // Every toggle clears the field and both stored dates, so a range never outlives a mode
        // change. Checking opens the start-only picker at once, while unchecking waits for a tap
        // on the field.
        ck_bus_lic_exp.onClick {
            itemBusLicExpire.text = ""
            inComeBean.merchReqBean?.let {
                it.busLicSat = null
                it.busLicExp = null
            }
            if (ck_bus_lic_exp.isChecked) {
                showSelectTimeView(false)
            }
        }
        itemLicenseName.setInhibitInputSpaChat()

        // Posts true on the RxBus bound to this fragment once setup has finished.
        RxBus.instance(this).send(true)

    }

    /**
     * Appends photo slots for this merchant type to the caller's list, which is never cleared
     * here. Company, person and other-type merchants get one slot. Government merchants get two:
     * the register image under the licence key and the letter under REMARK_IMG_ORI_CODE. Any other
     * type, including a missing request, adds nothing.
     */
    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: (View, PhotoImageBean) -> Unit
    ) {

        val array: MutableList<PhotoImageBean> = ArrayList()

        val mrchType = inComeBean.merchReqBean?.mrchType ?: ""

        // This must come first, so that for other-type merchants img_license already carries the
        // certificate label when its imageText is read into the slot below.
        initGovernmentView(mrchType)
        when (mrchType) {
            MrchType.TYPE_OTHER, MrchType.TYPE_COMPANY, MrchType.TYPE_PERSON -> {
                array.add(
                    PhotoImageBean(
                        ImageRemarkKey.REMARK_IMG_LICENSE,
                        img_license.imageText,
                        imgView = img_license,
                        defaultResId = R.mipmap.ic_photo_merchant_license
                    )
                )
            }
            MrchType.TYPE_GOVERMENT -> {//登记证书
                array.add(
                    PhotoImageBean(
                        ImageRemarkKey.REMARK_IMG_LICENSE,
                        img_license_register.imageText,
                        imgView = img_license_register,
                        defaultResId = R.drawable.ic_photo_merchant_register
                    )
                )

                array.add(
                    PhotoImageBean(
                        ImageRemarkKey.REMARK_IMG_ORI_CODE,
                        img_license_letter.imageText,
                        imgView = img_license_letter,
                        defaultResId = R.drawable.ic_photo_merchant_that_letter
                    )
                )

            }
        }

        // Each slot forwards clicks on its main view, and on any extra views in imgViews, to
        // onClickListener together with the slot itself.
        array.forEach {
            it.mImageCloseListener = mPhotoCloseListener
            it.imgView?.setImageClickListener {v ->
                onClickListener(v, it)
            }
            it.imgViews?.forEach { view ->
                view?.setImageClickListener {v ->
                    onClickListener(v, it)
                }
            }
        }
        photoImgList.addAll(array)
    }

    /**
     * 初始化（显示）信息，如果是提交的过来，则显示基本信息
     */
    fun initViewData() {
        // Only an existing request marked isUpdate is replayed, so a new entry keeps its empty
        // fields.
        if (inComeBean.merchReqBean == null || !inComeBean.merchReqBean!!.isUpdate) {
            return
        }
        inComeBean.merchReqBean?.let { updateMrchData ->
            requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseName).text =
                updateMrchData.busLicName
            requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseNo).text =
                updateMrchData.busLicNo

            requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicExpire).text =
                updateMrchData.busLicSat + "~" + updateMrchData.busLicExp

            // Both the dashed and the undashed marker count as long-term. The field then shows 长期
            // and the checkbox is checked, so the next tap on the field opens the start-only
            // picker.
            if (updateMrchData.busLicExp == "9999-12-31" || updateMrchData.busLicExp == "99991231") {
                requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicExpire).text =
                    updateMrchData.busLicSat + "~" + "长期"
                requireView().findViewById<CheckBox>(R.id.ck_bus_lic_exp).isChecked = true
            }
            // Saved image URLs go into the same widgets that initPhotoView registers for each
            // type, each with its own placeholder.
            when (inComeBean.merchReqBean?.mrchType) {
                MrchType.TYPE_COMPANY, MrchType.TYPE_PERSON -> {
                    addImageViewUrl(
                        requireView().findViewById<UIKitFormItemImage>(R.id.img_license),
                        updateMrchData.busLicPicUrl,
                        R.mipmap.ic_photo_merchant_license
                    )

                }
                MrchType.TYPE_OTHER -> {
                    addImageViewUrl(
                        requireView().findViewById<UIKitFormItemImage>(R.id.img_license),
                        updateMrchData.busLicPicUrl,
                        R.drawable.ic_photo_merchant_register
                    )
                }
                MrchType.TYPE_GOVERMENT -> {
                    addImageViewUrl(
                        requireView().findViewById<UIKitFormItemImage>(R.id.img_license_register),
                        updateMrchData.busLicPicUrl,
                        R.drawable.ic_photo_merchant_register
                    )

                    addImageViewUrl(
                        requireView().findViewById<UIKitFormItemImage>(R.id.img_license_letter),
                        updateMrchData.orgCerPicUrl,
                        R.drawable.ic_photo_merchant_that_letter
                    )
                }
            }
        }
    }

    // 选择照片成功/ocr认证的
    fun ocrUpdateInfo(cardInfo: CardInfo) {
        // Name and number land only in the inputs, so getValues is still needed to store them,
        // while the dates are stored right away.
        requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseName).text =
            cardInfo.name
        requireView().findViewById<UIKitFormItemInput>(R.id.itemLicenseNo).text =
            cardInfo.cardNo
        requireView().findViewById<UIKitFormItemText>(R.id.itemBusLicExpire).text =
            cardInfo.validBegin + "~" + cardInfo.validEnd



        // Only the dashed marker is compared here. The checkbox is cleared when it no longer
        // matches, and it is never checked by this method.
        if (cardInfo.validEnd != "9999-12-31" && ck_bus_lic_exp.isChecked) {
            ck_bus_lic_exp.isChecked = false
        }

        inComeBean.merchReqBean?.let {
            it.busLicSat = cardInfo.validBegin
            it.busLicExp = cardInfo.validEnd
        }
    }



    /**
     * Delegates to the licName getter, which reads the input on each call rather than keeping a
     * copy.
     */
    fun getLicName(): CharSequence? = licName
}
