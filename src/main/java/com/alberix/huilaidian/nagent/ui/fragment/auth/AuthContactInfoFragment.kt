/*
 * Runs the contact-person part of a merchant certification form: name, ID number, phone, ID
 * validity range and the ID and authorization-letter photo slots. Every value ends up in one
 * AuthMerchantContactInfo kept by the fragment. That object is filled from typed input,
 * date-picker results, OCR results or previously saved records, and getInputContactInfo hands it
 * out. selectMerchantType, set by initSelectMrchType or the type dialog, decides which rows and
 * photo slots initContactPhotoView shows. The photo close listener is assigned in initData and
 * copied into beans by initContactPhotoView, so initData and initSelectMrchType must run before
 * that method.
 */
package com.alberix.huilaidian.nagent.ui.fragment.auth

import android.text.InputType
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.trans.auth.AuthIdentificationInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMerchantContactInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthMrchType
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.AddPathUtil
import com.alberix.huilaidian.nagent.ui.bean.addImgBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.getTime
import com.alberix.huilaidian.nagent.util.CopyUtils
import com.alberix.huilaidian.nagent.util.showPickerTimeView
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick

import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class AuthContactInfoFragment : BaseFragment() {
    /**
     * Index of the current entry in the merchant-type sheet. It is set by initSelectMrchType
     * against the possibly shortened list and updated on each click, so reopening the sheet
     * preselects the last choice.
     */
    private var selectPosition: Int = 0
    /**
     * Start and end of the last accepted validity range, passed back to the picker as its initial
     * values. The start begins at the current time and the end begins as null until a range is
     * confirmed.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null

    /* 认证联系人信息*/
    private val authContactInfo = AuthMerchantContactInfo()

    /**
     * Called with the new type value on every updateMerchantType, including the call at the end of
     * initSelectMrchType. Assign it before that call so the initial type is not missed.
     */
    var onSelectMerchantType: (String) -> Unit = {}

    /**
     * Stays TYPE_SMALL until initSelectMrchType or the dialog changes it. initContactPhotoView
     * branches on this value.
     */
    private var selectMerchantType: String = AuthMrchType.TYPE_SMALL

    private fun showSelectMerchantTypeDialog(selectDatas:List<SelectBean>,onSelect: (SelectBean) -> Unit){
        val authAccountTypeSelect =
            ArrayListSheetDialogFragment<SelectBean>().apply {
                // Each row shows the bean's show label. The bean itself is passed to onSelect, so
                // callers read its value.
                setItemDisplayConverter { it.show }
                setData(selectDatas)
                setItemSelectedPosition(selectPosition)
                setItemClickListener { dialog: ActionSheetDialogFragment, which: Int ->
                    selectPosition = which
                    // selectPosition is updated before the callback, so the next dialog opens on
                    // the row just chosen.
                    onSelect(selectDatas[which])
                    dialog.dismiss()
                }
            }
        // The sheet is hosted by childFragmentManager under the tag "merchantType".
        authAccountTypeSelect.show(childFragmentManager, "merchantType")
    }

    /**
     * Forwards the stored range and both confirm listeners to showPickerTimeView along with
     * selectEnd. Callers pass the inverse of the ckContactExp checkbox.
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        showPickerTimeView(this,
            mRangeStartTime,
            mRangeEndTime,
            selectEnd,
            mRangeTimePositiveClickListener,
            mTimePositiveClickListener)
    }

    /**
     * Confirm handler for the start/end picker. It keeps the dialog open on bad input and only
     * stores the range when the end is present and not earlier than the start.
     */
    private val mRangeTimePositiveClickListener: (dialog: RangeTimePickerDialogFragment, startCalendar: Calendar?, endCalendar: Calendar?) -> Unit =
        { dialog: RangeTimePickerDialogFragment, startCalendar: Calendar?, endCalendar: Calendar? ->
            if (endCalendar == null) {
                ToastUtils.toast("请选择结束日期")
            } else if (endCalendar.timeInMillis < (startCalendar?.timeInMillis ?: 0L)) {
                ToastUtils.toast("结束时间不能小于开始时间")
            } else {
                mRangeStartTime = startCalendar
                mRangeEndTime = endCalendar
                // Both dates are formatted as yyyyMMdd and written into authContactInfo. The row
                // then shows them joined by "~".
                val startTime = (startCalendar?.time ?: Date()).getTime("yyyyMMdd")
                authContactInfo.contactIdCardStDt = startTime
                val endTime = (endCalendar.time ?: Date()).getTime("yyyyMMdd")
                authContactInfo.contactIdCardExpDt = endTime
                val time = "$startTime~$endTime"
                (requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire)).setText(time)
                dialog.dismiss()
            }
        }

    /**
     * Confirm handler for the single-date picker. The chosen day becomes the start, the stored end
     * becomes the fixed value 99991231, and the row shows the start followed by 长期.
     */
    private val mTimePositiveClickListener: (dialog: TimePickerDialogFragment, calendar: Calendar) -> Unit =
        { dialog: TimePickerDialogFragment, calendar: Calendar ->
            mRangeStartTime = calendar
            val startTime = (calendar.time ?: Date()).getTime("yyyyMMdd")
            authContactInfo.contactIdCardStDt = startTime
            authContactInfo.contactIdCardExpDt = "99991231"
            val time = "$startTime~长期"
            (requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire)).setText(time)
            dialog.dismiss()
        }
     /**
      * Stores the chosen value, shows its label in the type row, then notifies
      * onSelectMerchantType.
      */
     private fun updateMerchantType(bean:SelectBean){
        selectMerchantType = bean.value
        (requireView().findViewById<UIKitFormItemText>(R.id.itemMerchantType)).setText(bean.show)
        onSelectMerchantType(selectMerchantType)
    }

   /**
    * Copies only name, ID number and phone from the inputs. Dates and photo fields keep whatever
    * the pickers, OCR or restore methods stored. The same fragment-owned instance is returned each
    * time, so later edits to the form change the object a caller already holds.
    */
   fun getInputContactInfo():AuthMerchantContactInfo{
        authContactInfo.apply {
            storeCntName =
                requireView().findViewById<UIKitFormItemInput>(R.id.itemContactName).text
                    .toString()
            storeCntIdCard =
                requireView().findViewById<UIKitFormItemInput>(R.id.itemContactIdNo).text
                    .toString()
            storeCntTel =
                requireView().findViewById<UIKitFormItemInput>(R.id.itemContactPhoneNo).text
                    .toString()
        }
        return authContactInfo
    }

    /**
     * Sets row visibility first from authType, then lets a TYPE_SMALL merchant type override it.
     * For TYPE_SMALL the ID row and validity row are shown with required stars, and the letter and
     * tip rows are hidden. It then registers photo slots using keys 33 (ID front), 34 (ID back)
     * and 35 (letter), the same keys updateContactInfoByOcr checks.
     */
    fun initContactPhotoView(photoImgList: MutableList<PhotoImageBean>, authType: Int,onClickListener: (view: View, PhotoImageBean: PhotoImageBean) -> Unit) {
        if (authType == 1) {
            requireView().findViewById<LinearLayout>(R.id.lineContactId).visibility = GONE
            requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter).visibility = GONE
            requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire).visibility = GONE
            requireView().findViewById<LinearLayout>(R.id.lineContactTip).visibility = GONE
        }else{
            requireView().findViewById<LinearLayout>(R.id.lineContactId).visibility = VISIBLE
            requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).setStarVisibility(GONE)
            requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).setStarVisibility(GONE)
            requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire).visibility = VISIBLE
            requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter).visibility = VISIBLE
            requireView().findViewById<LinearLayout>(R.id.lineContactTip).visibility = VISIBLE
        }
        // Runs after the authType branch, so for TYPE_SMALL it wins. Example: authType 1 hides the
        // ID row, and this block shows it again.
        if (selectMerchantType == AuthMrchType.TYPE_SMALL){
            requireView().findViewById<LinearLayout>(R.id.lineContactId).visibility = VISIBLE
            requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire).visibility = VISIBLE
            requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).setStarVisibility(VISIBLE)
            requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).setStarVisibility(VISIBLE)
            requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter).visibility = GONE
            requireView().findViewById<LinearLayout>(R.id.lineContactTip).visibility = GONE
        }

        // Any authType other than 0, or 1 with TYPE_SMALL, leaves this list empty. In that case no
        // listeners are wired. Example: authType 1 with a non-small type registers no slots.
        val imageView = ArrayList<PhotoImageBean>()
        when{
            authType == 0->{
                val title3 = requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).imageText
                addImgBean(
                    imageView, 33,
                    requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront),
                    title3,
                    R.drawable.ic_photo_auth_id_front,
                    photoImgList)
                val title4 = requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).imageText;
                addImgBean(
                    imageView, 34,
                    requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack),
                    title4,
                    R.drawable.ic_photo_auth_id_back,
                    photoImgList)
                // Only non-small merchants get the authorization-letter slot, matching the
                // visibility rules above.
                if (selectMerchantType != AuthMrchType.TYPE_SMALL){
                    val title5 = requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter).imageText;
                    addImgBean(
                        imageView, 35,
                        requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter),
                        title5,
                        R.drawable.ic_photo_business_letter,
                        photoImgList)
                }
            }
            authType == 1 && selectMerchantType == AuthMrchType.TYPE_SMALL ->{
                val title3 = requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).imageText;
                addImgBean(
                    imageView, 33,
                    requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront),
                    title3,
                    R.drawable.ic_photo_auth_id_front,
                    photoImgList)
                val title4 = requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).imageText;
                addImgBean(
                    imageView, 34,
                    requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack),
                    title4,
                    R.drawable.ic_photo_auth_id_back,
                    photoImgList)
            }
        }
        // The close listener is copied from mPhotoCloseListener at this moment, so a later
        // reassignment does not reach these beans. Clicks on the main image or on any image in
        // imgViews call onClickListener with the owning bean.
        imageView.forEach { bean ->
            bean.mImageCloseListener = mPhotoCloseListener
            bean.imgView?.setImageClickListener {
                onClickListener(it, bean)
            }
            bean.imgViews?.forEach { item ->
                item?.setImageClickListener {
                    onClickListener(it, bean)
                }
            }
        }

    }


    override fun initData() {
        // The ID number accepts digits plus x/X, up to 18 characters. The phone field accepts
        // numbers only, up to 11.
        requireView().findViewById<UIKitFormItemInput>(R.id.itemContactIdNo).setDigits("0123456789xX")
        requireView().findViewById<UIKitFormItemInput>(R.id.itemContactIdNo).setMaxLength(18)
        requireView().findViewById<UIKitFormItemInput>(R.id.itemContactPhoneNo).setInputType(InputType.TYPE_CLASS_NUMBER)
        requireView().findViewById<UIKitFormItemInput>(R.id.itemContactPhoneNo).setMaxLength(11)
        // Opens the picker with selectEnd true when the checkbox is unchecked and false when it is
        // checked.
        requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire).onClick {
            showSelectTimeView(
                !requireView().findViewById<CheckBox>(R.id.ckContactExp).isChecked
            )
        }

        // Every toggle clears the shown range and both stored dates. The picker only reopens when
        // the box ends up checked, so unchecking just wipes the range.
        requireView().findViewById<CheckBox>(R.id.ckContactExp).onClick {
            requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire).setText("")
            authContactInfo.contactIdCardStDt = null
            authContactInfo.contactIdCardExpDt = null
            if (requireView().findViewById<CheckBox>(R.id.ckContactExp).isChecked) {
                showSelectTimeView(
                    !requireView().findViewById<CheckBox>(R.id.ckContactExp).isChecked
                )
            }
        }

        // Closing a photo hands authContactInfo and the slot position to AddPathUtil.removePthId.
        mPhotoCloseListener = { _, position ->
            AddPathUtil.removePthId(authContactInfo, position)
        }
    }
   /*
   * 焦点
   * */
   fun initFocusView(focusableViews: MutableList<View>){
       // Appends the three text inputs in the order ID number, name, phone.
       focusableViews.add(requireView().findViewById<UIKitFormItemInput>(R.id.itemContactIdNo))
       focusableViews.add(requireView().findViewById<UIKitFormItemInput>(R.id.itemContactName))
       focusableViews.add(requireView().findViewById<UIKitFormItemInput>(R.id.itemContactPhoneNo))
   }
    /*
   * 选商户类型
   * */

   fun initSelectMrchType(merchType:String){
       // Works on a copy so removeAt never shrinks the shared DATA_MERCHANT_TYPE list.
       val selectDatas = ArrayList<SelectBean>().apply {
           addAll(DATA_MERCHANT_TYPE)
       }
       // When merchType is not TYPE_SMALL, the first entry is dropped before searching, so indices
       // refer to the shortened list.
       if (merchType != AuthMrchType.TYPE_SMALL){
           selectDatas.removeAt(0)
       }

       var selectBean:SelectBean? = null
       // There is no break, so the last matching value wins. Example: when merchType "3" is not
       // TYPE_SMALL, the list becomes values 2, 3, 4, 5, and selectPosition becomes 1.
       for (i in 0 until selectDatas.size) {
           if (merchType == selectDatas[i].value) {
               selectBean = selectDatas[i]
               selectPosition = i
           }
       }
       (requireView().findViewById<UIKitFormItemText>(R.id.itemMerchantType)).onClick {
           showSelectMerchantTypeDialog(selectDatas){
               updateMerchantType(it)
           }
       }
       // If nothing matched, the first remaining entry is used. Either way onSelectMerchantType
       // fires once here.
       updateMerchantType(selectBean?:selectDatas[0])
   }
    /*
    * 联系人
    * */
    fun updateContactInfoByOcr(cardInfo: CardInfo?, remarkKey: Int){
        // remarkKey is the photo-slot key from initContactPhotoView. A null cardInfo or any other
        // key changes nothing.
        when (remarkKey) {
            33 -> {
                if (cardInfo != null) {
                    authContactInfo.apply {
                        // Only non-empty OCR fields overwrite the inputs and the stored values, so
                        // a blank result keeps what the user typed.
                        if (!cardInfo.name.isNullOrEmpty()) {
                            requireView().findViewById<UIKitFormItemInput>(R.id.itemContactName).setText(cardInfo.name)
                            storeCntName = cardInfo.name
                        }
                        if (!cardInfo.cardNo.isNullOrEmpty()) {
                            requireView().findViewById<UIKitFormItemInput>(R.id.itemContactIdNo).setText(cardInfo.cardNo)
                            storeCntIdCard = cardInfo.cardNo
                        }
                    }
                }
            }
            34 -> {
                if (cardInfo != null) {
                    authContactInfo.apply {
                        // Requires both OCR dates. If either is missing, the validity row and the
                        // stored dates are left as they were.
                        if (!cardInfo.validBegin.isNullOrEmpty() && !cardInfo.validEnd.isNullOrEmpty()) {
                            // A fixed end date unchecks ckContactExp. A long-term end leaves the
                            // box as it is.
                            if (!(cardInfo.validEnd?.contains("长期") == true)) {
                                /* 非长期*/
                                if (requireView().findViewById<CheckBox>(R.id.ckContactExp).isChecked) {
                                    requireView().findViewById<CheckBox>(R.id.ckContactExp).isChecked =
                                        false
                                }
                            }
                            // The row shows the raw OCR text joined by "-" before the long-term
                            // text is replaced. So the display keeps 长期 while the stored end
                            // becomes 99991231.
                            requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire).setText("${cardInfo.validBegin ?: ""}-${cardInfo.validEnd ?: ""}")
                            contactIdCardStDt = cardInfo.validBegin
                            if (cardInfo.validEnd?.contains("长期") == true) {
                                // This overwrites the field on the caller's cardInfo object, not
                                // just a local copy.
                                cardInfo.validEnd = "99991231"
                            }
                            contactIdCardExpDt = cardInfo.validEnd
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the form from a saved record. It fills the inputs, shows the validity range with
     * 99991231 displayed as 长期, and passes contactInfo and authContactInfo to CopyUtils.copyField.
     * A null record leaves everything untouched.
     */
    fun updateDadaByContactInfo(contactInfo:AuthMerchantContactInfo?){
        if (contactInfo != null){
            (requireView().findViewById<UIKitFormItemInput>(R.id.itemContactName)).setText(contactInfo.storeCntName)
            (requireView().findViewById<UIKitFormItemInput>(R.id.itemContactIdNo)).setText(contactInfo.storeCntIdCard)
            (requireView().findViewById<UIKitFormItemInput>(R.id.itemContactPhoneNo)).setText(contactInfo.storeCntTel)
            var endDate = contactInfo.contactIdCardExpDt
            if (contactInfo.contactIdCardExpDt == "99991231") {
                endDate = "长期"
            }
            (requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire)).setText("${contactInfo.contactIdCardStDt
                ?: ""}-${endDate ?: ""}")
            CopyUtils.copyField(contactInfo, authContactInfo)
            // Each photo loads with Glide, falling back to its slot's placeholder on error. The
            // close button is shown only when a URL is present, so empty slots cannot be closed.
            if (!contactInfo.contactFrontPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(contactInfo.contactFrontPicUrl)
                    .error(R.drawable.ic_photo_auth_id_front)
                    .into(requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).imageView)
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).setCloseVisibility(VISIBLE)
            }else{
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).setCloseVisibility(GONE)
            }

            if (!contactInfo.contactBackPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(contactInfo.contactBackPicUrl)
                    .error(R.drawable.ic_photo_auth_id_back)
                    .into(requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).imageView)
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).setCloseVisibility(VISIBLE)
            }else{
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).setCloseVisibility(GONE)
            }

            if (!contactInfo.businessAuthLetterPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(contactInfo.businessAuthLetterPicUrl)
                    .error(R.drawable.ic_photo_business_letter)
                    .into(requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter).imageView)
                requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter).setCloseVisibility(VISIBLE)
            }else{
                requireView().findViewById<UIKitFormItemImage>(R.id.imgBusinessAuthLetter).setCloseVisibility(GONE)
            }
        }
    }

    /**
     * Fills the contact section from identification data. crp name, ID number and dates are used
     * as the contact's, and the phone comes from storeCntTel. The phone goes only into the input,
     * so it reaches authContactInfo through getInputContactInfo.
     */
    fun updateDadaByContactInfo(info: AuthIdentificationInfo?,storeCntTel:String) {
        if (info != null) {
            requireView().findViewById<UIKitFormItemInput>(R.id.itemContactName).setText(info.crpName ?: "")
            requireView().findViewById<UIKitFormItemInput>(R.id.itemContactIdNo).setText(info.crpIdCard ?: "")
            requireView().findViewById<UIKitFormItemInput>(R.id.itemContactPhoneNo).setText(storeCntTel)
            var crpIdCardExpDt = info.crpIdCardExpDt
            if (info.crpIdCardExpDt == "99991231") {
                crpIdCardExpDt = "长期"
            }
            requireView().findViewById<UIKitFormItemText>(R.id.itemContactExpire).setText("${info.crpIdCardStDt ?: ""}-${crpIdCardExpDt ?: ""}")
            // Copies the ID dates and the front/back picture ids and URLs. The
            // authorization-letter fields are not touched here.
            this.authContactInfo.apply {
                storeCntName = info.crpName
                storeCntIdCard = info.crpIdCard
                contactIdCardStDt = info.crpIdCardStDt
                contactIdCardExpDt = info.crpIdCardExpDt
                contactFrontPicId = info.identificationFrontPicId
                contactBackPicId = info.identificationBackPicId
                contactFrontPicUrl = info.identificationFrontPicUrl
                contactBackPicUrl = info.identificationBackPicUrl
            }
            // Loads from the URLs just copied into authContactInfo. Unlike the other restore path,
            // no error placeholder is set, and the letter image is left as it was.
            if (!this.authContactInfo.contactFrontPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(this.authContactInfo.contactFrontPicUrl)
                    .into(requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).imageView)
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).setCloseVisibility(VISIBLE)
            }else{
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdFront).setCloseVisibility(GONE)
            }

            if (!this.authContactInfo.contactBackPicUrl.isNullOrEmpty()) {
                Glide.with(requireContext()).load(this.authContactInfo.contactBackPicUrl)
                    .into(requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).imageView)
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).setCloseVisibility(VISIBLE)
            }else{
                requireView().findViewById<UIKitFormItemImage>(R.id.imgContactIdBack).setCloseVisibility(GONE)
            }

        }
    }

    override fun initLayout(): Int {
        // Supplies the layout that every findViewById call in this class looks up views in.
        return R.layout.fragment_auth_contact_onfo
    }
}

/**
 * Top-level mutable list of five label/value entries with values "1" to "5". initSelectMrchType
 * copies it before removing the first entry.
 */
val DATA_MERCHANT_TYPE = mutableListOf<SelectBean>().apply {
    add(SelectBean("小微商户", "1"))
    add(SelectBean("企业商户", "2"))
    add(SelectBean("个体工商户", "3"))
    add(SelectBean("党政、机关及事业单位", "4"))
    add(SelectBean("其他组织机构", "5"))
}
