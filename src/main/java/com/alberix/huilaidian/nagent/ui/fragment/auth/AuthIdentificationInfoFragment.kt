/*
 * Drives the real-name identity form: three text inputs, front and back ID photo slots, and a
 * validity-period row with a long-term checkbox. Every edit path writes into one shared
 * AuthIdentificationInfo instance: typed text on collection, picker results, OCR results, and data
 * restored from a saved record. The pickers, the checkbox and OCR each set the start and end date
 * fields, so whichever runs last wins. The host should call initData before initPhotoView, because
 * initPhotoView copies the close listener that initData assigns.
 */
package com.alberix.huilaidian.nagent.ui.fragment.auth

import android.view.View
import android.widget.CheckBox

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.auth.AuthIdentificationInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMrchType
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImgBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.getTime
import com.alberix.huilaidian.nagent.util.CopyUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showPickerTimeView

import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.fragment_auth_identification_info.*

import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/**
 * description: 实名信息
 */
class AuthIdentificationInfoFragment : BaseFragment() {

    override fun initLayout(): Int = R.layout.fragment_auth_identification_info

    /**
     * These seed the picker each time it opens. Start defaults to the current moment and end to
     * null until a range is confirmed.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null

    /**
     * This is the single object returned by getInputIdentifyValues and filled by every update
     * path, so callers receive this same instance, not a copy.
     */
    private val identificationInfo: AuthIdentificationInfo = AuthIdentificationInfo()

    /**
     * Confirm handler for a two-date selection. On success it stores both dates as yyyyMMdd
     * strings and shows them joined by "~". Both error branches leave the dialog open and the
     * stored dates unchanged.
     */
    private var mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit =
        { dialog, startTime, endTime ->
            when {
                endTime == null -> {
                    ToastUtils.toast("请选择结束日期")
                }
                // A null start counts as 0L, so any end time at or after the epoch passes this
                // check.
                endTime.timeInMillis < (startTime?.timeInMillis ?: 0L) -> {
                    ToastUtils.toast("结束时间不能小于开始时间")
                }
                else -> {
                    mRangeStartTime = startTime
                    mRangeEndTime = endTime
                    // A missing start falls back to the current date, so the stored start date is
                    // never null on this path.
                    val startDate = (startTime?.time ?: Date()).getTime("yyyyMMdd")
                    identificationInfo.crpIdCardStDt = startDate

                    val endDate = (endTime.time ?: Date()).getTime("yyyyMMdd")
                    identificationInfo.crpIdCardExpDt = endDate

                    val rangeDate = arrayOf(startDate, endDate).joinToString("~")
                    itemIdentifyBusLicExpire.text = rangeDate
                    dialog.dismiss()
                }
            }
        }

    /**
     * Confirm handler for a single date. The picked day becomes the start, and the end is fixed to
     * the literal "99991231", displayed as "<start>~长期".
     */
    private var mTimePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit =
        { dialog, time ->
            mRangeStartTime = time
            val startDate = (time.time ?: Date()).getTime("yyyyMMdd")
            identificationInfo.crpIdCardStDt = startDate
            identificationInfo.crpIdCardExpDt = "99991231"
            itemIdentifyBusLicExpire.text = "$startDate~长期"
            dialog.dismiss()
        }

    /**
     * Appends the three text inputs to the caller's list, which is used for focus handling.
     */
    fun initFocusView(focusableViews: MutableList<View>) {
        focusableViews.add(itemIdentifyName)
        focusableViews.add(itemIdentifyIdNo)
        focusableViews.add(itemIdentifyAddress)
    }

    /**
     * The numbers 38 and 39 tag the front and back photo slots. updateIdentificationInfoByOcr uses
     * the same keys to choose which fields to fill.
     */
    fun initPhotoView(photoImgList: MutableList<PhotoImageBean>, onClickListener: (v: View, image: PhotoImageBean) -> Unit) {
        val imgList = mutableListOf<PhotoImageBean>()
        imgList.addImgBean(38, imgIdentifyIdFront, imgIdentifyIdFront.imageText, R.drawable.ic_photo_auth_id_front, photoImgList)
        imgList.addImgBean(39, imgIdentifyIdBack, imgIdentifyIdBack.imageText, R.drawable.ic_photo_auth_id_back, photoImgList)
        imgList.forEach { bean ->
            bean.mImageCloseListener = mPhotoCloseListener
            // Both the main image view and any extra image views of a bean forward their clicks
            // with that bean, so the caller can tell which slot was tapped.
            bean.imgView?.setImageClickListener {
                onClickListener.invoke(it, bean)
            }
            bean.imgViews?.forEach { image ->
                image?.setImageClickListener {
                    onClickListener.invoke(it, bean)
                }
            }
        }

    }

    /**
     * 设置身份证 || 营业执照 日期
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        // selectEnd and both confirm handlers are passed through, and the handlers decide what
        // gets stored.
        showPickerTimeView(this, mRangeStartTime, mRangeEndTime, selectEnd, mRangeTimePositiveClickListener, mTimePositiveClickListener)
    }

    override fun initData() {
        // ID numbers accept only digits and x/X, with at most 18 characters.
        itemIdentifyIdNo.setDigits("0123456789xX")
        itemIdentifyIdNo.setMaxLength(18)
        itemIdentifyAddress.setMaxLength(50)
        itemIdentifyBusLicExpire.onClick {
            // selectEnd is the inverse of the checkbox, so an unchecked box asks for an end date
            // and a checked one does not.
            showSelectTimeView(!ckIdentification.isChecked)
        }
        ckIdentification.onClick {
            // 长期/非长期--日期更新
            itemIdentifyBusLicExpire.text = ""
            // Toggling the checkbox always clears both dates and the displayed text. The picker
            // then reopens only when the box becomes checked.
            identificationInfo.crpIdCardStDt = null
            identificationInfo.crpIdCardExpDt = null
            if (ckIdentification.isChecked) showSelectTimeView(!ckIdentification.isChecked)
        }
        // Closing a photo removes its path id at index i from the shared info object.
        mPhotoCloseListener = { _, i: Int ->
            // 删除pathId集合数据
            AddPathUtil.removePthId(identificationInfo, i)
        }
    }

    /**
     * Name and ID number are trimmed, but the address is taken as typed.
     */
    fun getInputIdentifyValues(): AuthIdentificationInfo {
        val name = itemIdentifyName.text.trim().toString()
        val identifyNo = itemIdentifyIdNo.text.trim().toString()
        val identifyAddress = itemIdentifyAddress.text.toString()

        identificationInfo.crpName = name
        identificationInfo.crpIdCard = identifyNo
        identificationInfo.identificationAddress = identifyAddress
        return identificationInfo
    }

    /**
     * A null info leaves the form untouched. The address row is shown only for a company merchant
     * type when authType is 0, and hidden otherwise.
     */
    fun updateDataByIdentificationInf(info: AuthIdentificationInfo?, selectMerchantType: String, authType: Int) {

        info?.let {
            itemIdentifyName.setText(it.crpName ?: "")
            itemIdentifyIdNo.setText(it.crpIdCard ?: "")

            itemIdentifyAddress.setText(it.identificationAddress ?: "")

            //如果是企业商户才显示地址
            itemIdentifyAddress.visibility =
                if (AuthMrchType.TYPE_COMPANY == selectMerchantType && authType == 0) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            itemIdentifyBusLicExpire.text = "${it.crpIdCardStDt ?: ""} ~ ${it.crpIdCardExpDt ?: ""}"
            // This runs after the views are filled from info, so the shared object receives info's
            // values for later collection.
            CopyUtils.copyField(it, identificationInfo)
            // A photo is loaded and its close button shown only for a non-empty URL. If the load
            // fails, the slot shows its placeholder drawable.
            if (!it.identificationFrontPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(it.identificationFrontPicUrl).error(R.drawable.ic_photo_auth_id_front).into(imgIdentifyIdFront.imageView)
                imgIdentifyIdFront.closeVisibility = View.VISIBLE
            }
            if (!it.identificationBackPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(it.identificationBackPicUrl).error(R.drawable.ic_photo_auth_id_back).into(imgIdentifyIdBack.imageView)
                imgIdentifyIdBack.closeVisibility = View.VISIBLE
            }
        }
    }

    // 根据OCR返回结果更新UI
    fun updateIdentificationInfoByOcr(cardInfo: CardInfo?, remarkKey: Int) {
        // Only non-empty OCR values overwrite a field, so a partial recognition keeps the existing
        // entries.
        when (remarkKey) {
            38 -> {
                val crpName = cardInfo?.name
                val crpNo = cardInfo?.cardNo
                val crpAddress = cardInfo?.address
                //人名
                if (!crpName.isNullOrEmpty()) {
                    itemIdentifyName.setText(crpName)
                    identificationInfo.crpName = crpName
                }
                //身份证号码
                if (!crpNo.isNullOrEmpty()) {
                    itemIdentifyIdNo.setText(crpNo)
                    identificationInfo.crpIdCard = crpNo
                }
                //地址
                if (!crpAddress.isNullOrEmpty()) {
                    itemIdentifyAddress.setText(crpAddress)
                    identificationInfo.identificationAddress = crpAddress
                }
            }
            39 -> {
                val start = cardInfo?.validBegin
                val end = cardInfo?.validEnd
                // Both validity dates must be present, or nothing changes. The display uses " - "
                // as the separator here.
                if (!start.isNullOrEmpty() && !end.isNullOrEmpty()) {
                    itemIdentifyBusLicExpire.text = "$start - $end"
                    identificationInfo.crpIdCardStDt = start
                    //去掉长期
                    if (!end.contains("99991231")) {
                        if (ckIdentification.isChecked) {
                            ckIdentification.isChecked = false
                        }
                    }
                    // An end text containing "长期" is stored as "99991231". Any other end text is
                    // stored exactly as OCR returned it.
                    val finalEnd = if (end.contains("长期")) "99991231" else end
                    identificationInfo.crpIdCardExpDt = finalEnd
                }
            }
        }
    }
}
