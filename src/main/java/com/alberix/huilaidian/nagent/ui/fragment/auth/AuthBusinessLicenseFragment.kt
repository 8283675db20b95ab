/*
 * Collects business licence details (name, number, address, validity range and one photo) into a
 * single AuthBusinessLicenceInfo that the fragment owns. The validity dates and photo removal are
 * written into that object as soon as they happen, through picker and close listeners. The three
 * text fields are copied in only when getInputLicenseInfo is called. Saved info and OCR results
 * are two separate ways to fill both the views and the object. The host registers focusable views
 * and photo click handling through initFocusView and initPhotoView.
 */
package com.alberix.huilaidian.nagent.ui.fragment.auth

import android.view.View
import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.auth.AuthBusinessLicenceInfo
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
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
import kotlinx.android.synthetic.main.fragment_auth_business_license.*
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment
import java.util.Calendar
import java.util.Date

class AuthBusinessLicenseFragment : BaseFragment() {

    /**
     * The same instance is returned from getInputLicenseInfo every time, so callers receive this
     * live object rather than a snapshot.
     */
    private val businessLicenseInfo = AuthBusinessLicenceInfo()
    /**
     * Start defaults to the current time and end to null; both are passed to the picker as initial
     * values and only change after a confirm passes validation.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null
    override fun initLayout() = R.layout.fragment_auth_business_license

    private fun showSelectTimeView(selectEnd: Boolean) {
        // Both listeners are passed so whichever dialog showPickerTimeView opens reports back into
        // this fragment.
        showPickerTimeView(this, mRangeStartTime, mRangeEndTime, selectEnd, mRangeTimePositiveClickListener, mTimePositiveClickListener)
    }

    override fun initData() {
        addMaxTextLength(itemLicenseName, 50) { ToastUtils.toast("工商注册名称最长50位") }
        addMaxTextLength(itemLicAddress, 50) { ToastUtils.toast("注册地址最长50位") }
        itemLicenseNo.setDigits("0123456789ABCDEFGHJKLMNPQRTUWXYZabcdefghijklmnopqrstuvwxyz")
        itemLicExpire.onClick {
            // selectEnd is always the inverse of the checkbox state.
            showSelectTimeView(!ck_bus_lic_exp.isChecked)
        }

        // Each toggle clears the shown range and both stored dates so a range picked in one mode
        // never survives a switch; the picker reopens only when the box ends up checked.
        ck_bus_lic_exp.onClick {
            itemLicExpire.text = ""
            businessLicenseInfo.mercBusiCodeStDt = null
            businessLicenseInfo.mercBusiCodeExpDt = null
            if (ck_bus_lic_exp.isChecked) {
                showSelectTimeView(!ck_bus_lic_exp.isChecked)
            }
        }
        // A closed photo removes its path entry by index from the owned info.
        mPhotoCloseListener = { _, index -> AddPathUtil.removePthId(businessLicenseInfo, index) }
    }

    /**
     * A null end, or an end earlier than the start, shows a toast and leaves the dialog open. A
     * null start is compared as 0, so any end passes; for example, start 1000 ms with end 500 ms
     * is rejected.
     */
    private val mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit = { rangeTimePickerDialogFragment, startTime, endTime ->
        if (endTime == null) {
            ToastUtils.toast("请选择结束日期")
        } else if (endTime.timeInMillis < (startTime?.timeInMillis
                        ?: 0)) {
            ToastUtils.toast("结束时间不能小于开始时间")
        } else {
            mRangeStartTime = startTime
            mRangeEndTime = endTime
            // Dates are stored as yyyyMMdd strings, and the current date is used if the start is
            // null.
            val startDate = getTime(startTime?.time ?: Date(), "yyyyMMdd")
            businessLicenseInfo.mercBusiCodeStDt = startDate
            val endDate = getTime(endTime.time ?: Date(), "yyyyMMdd")
            businessLicenseInfo.mercBusiCodeExpDt = endDate
            itemLicExpire.text = "$startDate~$endDate"
            // The dialog is dismissed only on the success path.
            rangeTimePickerDialogFragment.dismiss()
        }
    }
    /**
     * A single-date pick stores the start and always writes the fixed expiry "99991231", while the
     * label shows the long-term text.
     */
    private val mTimePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit =
            { timePickerDialogFragment, time ->
                mRangeStartTime = time
                val startTime = getTime(time.time ?: Date(), "yyyyMMdd")
                businessLicenseInfo.mercBusiCodeStDt = startTime
                businessLicenseInfo.mercBusiCodeExpDt = "99991231"
                itemLicExpire.text = "$startTime~长期"
                timePickerDialogFragment.dismiss()
            }

    /**
     * Views are appended in name, number, address order after whatever the caller's list already
     * holds.
     */
    fun initFocusView(focusableViews: MutableList<View>) {
        focusableViews.add(itemLicenseName)
        focusableViews.add(itemLicenseNo)
        focusableViews.add(itemLicAddress)
    }

    fun initPhotoView(photoImgList: MutableList<PhotoImageBean>, onClickListener: (View, PhotoImageBean) -> Unit) {
        val imgList = arrayListOf<PhotoImageBean>()
        addImgBean(imgList, 32, imgAuthLic, imgAuthLic.imageText, R.drawable.ic_photo_auth_lic, photoImgList)
        // Each bean gets the shared close listener, and clicks on its main view and any extra
        // views forward that same bean to the caller.
        imgList.forEach {
            it.mImageCloseListener = mPhotoCloseListener
            it.imgView?.setImageClickListener { view -> onClickListener(view, it) }
            it.imgViews?.forEach { imgView ->
                imgView?.setImageClickListener { view ->
                    onClickListener(view, it)
                }
            }
        }
    }

    /*数据回显*/
    fun updateDataByLicenseInfo(info: AuthBusinessLicenceInfo?) {
        // A null info leaves everything unchanged.
        info?.let { it ->
            itemLicenseName.text = it.mercBusiName ?: ""
            itemLicenseNo.text = it.mercBusiCode ?: ""
            itemLicAddress.text = it.mercBusiAddress ?: ""
            itemLicExpire.text = (it.mercBusiCodeStDt ?: "") + " ~ " + (it.mercBusiCodeExpDt
                    ?: "")
            // The loaded info and the owned object are handed to CopyUtils.copyField after the
            // text views are set.
            CopyUtils.copyField(it, businessLicenseInfo)
            // The close button is shown only when a URL exists; on a load error Glide shows the
            // placeholder drawable instead.
            if (!it.licencePicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(it.licencePicUrl).error(R.drawable.ic_photo_auth_lic).into(imgAuthLic.imageView)
                imgAuthLic.setCloseVisibility(View.VISIBLE)
            } else {
                imgAuthLic.setCloseVisibility(View.GONE)
            }
        }
    }

    /*营业执照OCR回显*/
    fun updateDataByOcrInfo(cardInfo: CardInfo?) {
        // Each field is overwritten only when OCR returned a non-empty value, so blank results
        // keep earlier input.
        cardInfo?.let {
            val name = it.name
            val emptyText = ""
            if (!name.isNullOrEmpty()) {//工商注册名称
                itemLicenseName.text = name
                businessLicenseInfo.mercBusiName = it.name
            }
            if (!(it.address.isNullOrEmpty())) {//注册地址
                itemLicAddress.text = it.address ?: ""
                businessLicenseInfo.mercBusiAddress = it.address
            }
            if (!it.cardNo.isNullOrEmpty()) {//营业执照号码
                itemLicenseNo.text = it.cardNo ?: emptyText
                businessLicenseInfo.mercBusiCode = it.cardNo
            }

            // The label shows the raw end text; an end containing the long-term marker is replaced
            // with "99991231" before it is stored, and a non-long-term end unchecks the box.
            if (!(it.validBegin.isNullOrEmpty())) {
                //营业执照有效期
                itemLicExpire.text = it.validBegin + "~" + it.validEnd
                if (it.validEnd != null && !it.validEnd!!.contains("长期")
                        && ck_bus_lic_exp.isChecked) {
                    ck_bus_lic_exp.isChecked = false
                }
                if (it.validEnd != null && it.validEnd!!.contains("长期")) {
                    it.validEnd = "99991231"
                }
                businessLicenseInfo.mercBusiCodeStDt = it.validBegin
                businessLicenseInfo.mercBusiCodeExpDt = it.validEnd
            }

        }

    }

    /**
     * Current text field contents overwrite whatever loaded or OCR values were stored for these
     * three fields.
     */
    fun getInputLicenseInfo(): AuthBusinessLicenceInfo {
        businessLicenseInfo.mercBusiName = itemLicenseName.text.toString()
        businessLicenseInfo.mercBusiCode = itemLicenseNo.text.toString()
        businessLicenseInfo.mercBusiAddress = itemLicAddress.text.toString()
        return businessLicenseInfo
    }
}
