/*
 * Drives a form for business-license certificate details: a certificate type picked from a bottom
 * sheet, registered name, number and address inputs, a validity period from date pickers, and
 * certificate photos. One AuthCertificateInfo instance is the shared state. Type selection, the
 * date pickers and the checkbox write into it as the user acts, while the three text inputs are
 * copied in only when getInputCertificateValues runs. Every method reaches widgets through view!!,
 * so it must be called after the fragment's view exists. updateViewDataByCertification fills the
 * form from saved data and rebuilds the type list for the given merchant type.
 */
package com.alberix.huilaidian.nagent.ui.fragment.auth

import android.view.View
import android.widget.CheckBox
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.LicenseType
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2388
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2389
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2390
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2391
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2392
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2393
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2394
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2395
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2396
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2399
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2400
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2520
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2521
import com.alberix.huilaidian.nagent.common.LicenseType.TYPE_2522
import com.alberix.huilaidian.nagent.trans.auth.AuthCertificateInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMrchType
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImgBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.getTime
import com.alberix.huilaidian.nagent.util.CopyUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.addMaxTextLength
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showPickerTimeView
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.util.Calendar
import java.util.Date

/**
 * 设置营业执照证件信息
 *
 */
class AuthCertificateFragment : BaseFragment() {

    /**
     * Starts at the current time and is overwritten by either picker; the end stays null until a
     * range is confirmed.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance() as Calendar?
    private var mRangeEndTime: Calendar? = null

    /**
     * Index into licTypes of the current government-type choice, used to preselect that row when
     * the sheet opens.
     */
    internal var selectLiceTypeGoverment: Int = 0
    internal var selectLiceTypeOther: Int = 0

    /**
     * Single instance handed back by getInputCertificateValues, so callers hold a live object that
     * later picker and type edits keep changing.
     */
    private val certificationInfo = AuthCertificateInfo()

    //营业执照类
    val licTypes = mutableListOf<String>()

    /**
     * 匹配页面的类型名称在数组中的位置
     */
    private fun getSelectPosition(certificateType: String?): Int {
        // Returns the index of the list entry whose name matches the code's name. It returns 0,
        // the first entry, when the code is null or its name is not in the current list. Example:
        // a code whose name is the third government entry gives 2.
        var typePosition: Int = 0
        val lisName = LicenseType.getNameByCode(certificateType)
        for (type in licTypes) {
            if (type == lisName) {
                return typePosition
            }
            typePosition++
        }
        return 0
    }

    /**
     * Clears the shown type first, then reloads licTypes for the merchant type, preselects the
     * saved code and rebinds the sheet. A merchant type matching neither branch leaves the list
     * empty.
     */
    private fun initSelectLicenseType(mrchType: String?, certificateType: String?) {
        // licTypes holds only non-null strings, so null always takes setLicType's else branch,
        // blanking the label and certType.
        setLicType(null)
        licTypes.clear()
        if (mrchType == AuthMrchType.TYPE_GOVERMENT) {
            view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter)
                .setVisibility(View.VISIBLE)

            // TYPE_2400 appears in both this list and the other-type list, so that code survives a
            // switch between merchant types.
            licTypes.addAll(
                mutableListOf(
                    TYPE_2388.value,
                    TYPE_2389.value,
                    TYPE_2390.value,
                    TYPE_2391.value,
                    TYPE_2392.value,
                    TYPE_2393.value,
                    TYPE_2400.value
                )
            )
            selectLiceTypeGoverment = getSelectPosition(certificateType)

            showCertificationTypeDialog(licTypes, mrchType) {
                selectLiceTypeGoverment = it
                setLicType(licTypes[it])
            }

            // Restores the saved type only if its name is in the list just loaded; otherwise
            // setLicType leaves the type cleared.
            if (!certificateType.isNullOrEmpty()) {
                setLicType(LicenseType.getNameByCode(certificateType))
            }

        } else if (mrchType == AuthMrchType.TYPE_OTHER) {
            // The letter image slot is hidden for this type, matching initPhotoView, which builds
            // no photo bean for it.
            view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter)
                .setVisibility(View.GONE)

            licTypes.addAll(
                mutableListOf(
                    TYPE_2394.value,
                    TYPE_2395.value,
                    TYPE_2396.value,
                    TYPE_2399.value,
                    TYPE_2400.value,
                    TYPE_2520.value,
                    TYPE_2521.value,
                    TYPE_2522.value
                )
            )
            selectLiceTypeOther = getSelectPosition(certificateType)

            showCertificationTypeDialog(licTypes, mrchType) {
                selectLiceTypeOther = it
                setLicType(licTypes[it])
            }
            if (!certificateType.isNullOrEmpty()) {
                setLicType(LicenseType.getNameByCode(certificateType))
            }
        }
    }

    /**
     * Accepts only names present in the current licTypes. The code stored in certType is looked up
     * from the display name, so the label and the code always change together.
     */
    private fun setLicType(name: String?) {
        if (licTypes.contains(name)) {
            view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateType).text = name ?: ""
            certificationInfo.certType = LicenseType.getCodeByValue(name)
        } else {
            view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateType).text = ""
            certificationInfo.certType = null
        }
    }

    /**
     * selectEnd is passed straight to the shared picker helper along with both listeners; the
     * helper decides which dialog to show.
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        showPickerTimeView(
            fragment = this,
            rangeStartTime = mRangeStartTime,
            rangeEndTime = mRangeEndTime,
            selectEnd = selectEnd,
            onRangeTimePositiveClick = mRangeTimePositiveClickListener,
            onTimePositiveClick = mTimePositiveClickListener
        )
    }

    /**
     * 选择起止时间
     */
    private val mRangeTimePositiveClickListener =
        { dialog: RangeTimePickerDialogFragment, start: Calendar?, end: Calendar? ->
            if (end == null) {
                // The dialog is dismissed only on the success branch, so after either toast it
                // stays open for another choice.
                ToastUtils.toast("请选择结束日期")
            } else if (end.timeInMillis < (start?.timeInMillis ?: 0L)) {
                // A null start counts as 0 millis, so any end passes this check when no start was
                // picked.
                ToastUtils.toast("结束时间不能小于开始时间")
            } else {
                // Kept so the next picker opens on the confirmed range.
                mRangeStartTime = start
                mRangeEndTime = end
                // Dates are stored as yyyyMMdd strings, and the label joins them with "~" and no
                // spaces.
                val startDate = getTime(start?.time ?: Date(), "yyyyMMdd")
                certificationInfo.mercBusiCodeStDt = startDate
                val endDate = getTime(end.time ?: Date(), "yyyyMMdd")
                certificationInfo.mercBusiCodeExpDt = endDate

                view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateExpire).text =
                    "$startDate~$endDate"
                dialog.dismiss()
            }
        }

    /**
     * 选择长期
     */
    private val mTimePositiveClickListener = { dialog: TimePickerDialogFragment, start: Calendar ->
        mRangeStartTime = start
        val startDate = getTime(start.time ?: Date(), "yyyyMMdd")
        certificationInfo.mercBusiCodeStDt = startDate
        certificationInfo.mercBusiCodeExpDt = "99991231"
        view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateExpire).text =
            "$startDate~长期"
        dialog.dismiss()
    }

    /**
     * 返回 输入框 证件的信息内容
     */
    fun getInputCertificateValues(): AuthCertificateInfo {
        // apply returns the same shared object, not a copy, after writing the three text fields
        // into it.
        return certificationInfo.apply {

            mercBusiName = view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateName)
                .text.toString()
            mercBusiCode = view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateNo).text.toString()
            mercBusiAddress = view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateAddress)
                .text.toString()
        }
    }

    override fun initData() {
        // Typing past 50 characters triggers the toast; the limit itself is enforced inside
        // addMaxTextLength.
        view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateName)
            .addMaxTextLength(50) {
                ToastUtils.toast("证件注册名称不能超过50位")
            }

        // Limits which characters the certificate number field accepts to the listed set.
        view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateNo)
            .setDigits("0123456789ABCDEFGHJKLMNPQRTUWXYZabcdefghijklmnopqrstuvwxyz")

        view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateAddress)
            .addMaxTextLength(50) {
                ToastUtils.toast("证件注册地址不能超过50位")
            }

        view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateExpire).onClick {
            // selectEnd is true exactly when the checkbox is unchecked.
            showSelectTimeView(selectEnd = !view!!.findViewById<CheckBox>(R.id.ckCertificate).isChecked)
        }

        // Any toggle wipes both dates and the label, so a range chosen under one checkbox state
        // never carries over to the other.
        view!!.findViewById<CheckBox>(R.id.ckCertificate).onClick {
            view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateExpire).text = ""
            certificationInfo.mercBusiCodeExpDt = null
            certificationInfo.mercBusiCodeStDt = null
            // The picker opens right away only when the box has just been checked, and it then
            // gets selectEnd = false.
            if (view!!.findViewById<CheckBox>(R.id.ckCertificate).isChecked)
                showSelectTimeView(selectEnd = !view!!.findViewById<CheckBox>(R.id.ckCertificate).isChecked)
        }

        // Each photo bean takes the value of this field at the moment initPhotoView assigns it, so
        // this must run before initPhotoView for beans to get this listener.
        mPhotoCloseListener = { _, index ->
            AddPathUtil.removePthId(certificationInfo, index)
        }

    }

    fun initFocusView(focusableViews: MutableList<View>) {
        focusableViews.add(view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateName))
        focusableViews.add(view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateNo))
        focusableViews.add(view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateAddress))
    }

    /**
     * Builds the photo beans for the current merchant type and routes taps on any of their image
     * views to onClickListener with the tapped bean. Any type other than TYPE_OTHER, including an
     * unknown one, takes the two-image branch.
     */
    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: (view: View, photoImg: PhotoImageBean) -> Unit, merchantType: String
    ) {
        val photoList = mutableListOf<PhotoImageBean>()
        if (merchantType == AuthMrchType.TYPE_OTHER) {
            view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter).setVisibility(View.GONE)
            view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).apply {
                photoList.addImgBean(
                    30,
                    this,
                    imageText,
                    R.drawable.ic_photo_auth_cert,
                    photoImgList
                )
            }

        } else {

            view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter).setVisibility(View.VISIBLE)

            view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).apply {

                photoList.addImgBean(
                    30,
                    this,
                    imageText,
                    R.drawable.ic_photo_auth_cert,
                    photoImgList
                )

            }
            view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter).apply {
                photoList.addImgBean(
                    31,
                    this,
                    imageText,
                    R.drawable.ic_photo_auth_company_letter,
                    photoImgList
                )

            }
        }
        // Wires both the single imgView and every entry in imgViews, so a bean with several image
        // views reports taps from each of them.
        photoList.forEach { photoImageBean ->
            photoImageBean.mImageCloseListener = mPhotoCloseListener
            photoImageBean.imgView?.setImageClickListener {
                onClickListener.invoke(it, photoImageBean)
            }
            photoImageBean.imgViews?.forEach {
                it?.setImageClickListener { view ->
                    onClickListener.invoke(view, photoImageBean)
                }
            }
        }
    }

    /**
     * Fills the whole form from saved certificate data for the given merchant type.
     */
    fun updateViewDataByCertification(info: AuthCertificateInfo, selectMerchType: String) {
        // Copies first so the shared object starts from the saved values. initSelectLicenseType
        // then overwrites certType with null unless the saved code's name is in the new list.
        CopyUtils.copyField(info, certificationInfo)
        initSelectLicenseType(selectMerchType, info.certType)

        view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateAddress).setText(
            info.mercBusiAddress
                ?: ""
        )
        view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateName).setText(
            info.mercBusiName
                ?: ""
        )
        view!!.findViewById<UIKitFormItemInput>(R.id.itemCertificateNo).setText(
            info.mercBusiCode
                ?: ""
        )
        // With both dates null this shows " ~ ", and it uses spaces around "~", unlike labels
        // built by the pickers.
        view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateExpire)
            .setText("${info.mercBusiCodeStDt ?: ""} ~ ${info.mercBusiCodeExpDt ?: ""}")
        // The letter image is loaded only for the government type; any type matching neither
        // branch leaves both images unchanged.
        if (selectMerchType == AuthMrchType.TYPE_GOVERMENT) {
            if (!info.certPicUrl.isNullOrEmpty()) {
                // The error drawable replaces the image if loading fails. The close button is
                // shown only when a URL exists, whether or not the load succeeds.
                Glide.with(requireContext()).load(info.certPicUrl)
                    .error(R.drawable.ic_photo_auth_cert)
                    .into(view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).imageView)

                view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).setCloseVisibility(View.VISIBLE)
            } else {

                view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).setCloseVisibility(View.GONE)
            }

            if (!info.companyProvePicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(info.companyProvePicUrl)
                    .error(R.drawable.ic_photo_auth_company_letter)
                    .into(view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter).imageView)

                view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter).setCloseVisibility(View.VISIBLE)
            } else {

                view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificateLetter).setCloseVisibility(View.GONE)
            }
        } else if (selectMerchType == AuthMrchType.TYPE_OTHER) {
            if (!info.certPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(info.certPicUrl)
                    .error(R.drawable.ic_photo_auth_cert)
                    .into(view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).imageView)

                view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).setCloseVisibility(View.VISIBLE)
            } else {

                view!!.findViewById<UIKitFormItemImage>(R.id.imgCertificate).setCloseVisibility(View.GONE)
            }
        }
    }

    private fun showCertificationTypeDialog(
        array: MutableList<String>, mrchType: String?,
        oNext: (Int) -> Unit
    ) {
        // Replaces the click listener on each call. The preselected row is read when the sheet
        // opens, so it reflects the latest choice.
        view!!.findViewById<UIKitFormItemText>(R.id.itemCertificateType).onClick {
            val fragment = ArrayListSheetDialogFragment<String>()
            fragment.addNegativeButton()
            // Passes a copy of the list, so the sheet holds its own contents even if licTypes
            // changes while it is open.
            fragment.setData(array.toList())
            fragment.setItemSelectedPosition(
                if (mrchType == AuthMrchType.TYPE_GOVERMENT) {
                    selectLiceTypeGoverment
                } else if (mrchType == AuthMrchType.TYPE_OTHER) {
                    selectLiceTypeOther
                } else {
                    0
                }
            )
            // The selected position is passed to oNext, which indexes licTypes, so the list must
            // still match what the sheet shows.
            fragment.setItemClickListener { dialog, position ->
                oNext.invoke(position)
                dialog.dismiss()
            }
            fragment.show(childFragmentManager, "sheet")
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_auth_certificate_info
    }

}
