/*
 * Edits the settlement part of a non-micro merchant request held in inComeBean.merchReqBean. A
 * sheet picks one of three settlement types, stored as settBankAccType plus isSettSameMrch;
 * currentSettleType reads them back and updateSettleTypeView shows the matching rows. Name, card
 * number and ID number stay in the views until getInputValues copies them into the request. ID
 * validity dates are written to the request as soon as they are picked or recognised. The host
 * fills the form through initUpdateData, bankIncomeInit or updateOcrSettIdCardInfo, registers
 * photos with initPhotoView and receives card numbers through gotoCheckCardBin. Every view lookup
 * goes through requireView(), so all of this needs the fragment's view to exist.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View
import android.widget.CheckBox
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardDetail
import com.alberix.huilaidian.nagent.trans.respbean.OpenCardRecord
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.bean.openCardAddImageViewLoad
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.getUrlId
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showPickerTimeView
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import java.util.Calendar

/**
 * 结算信息（非小微商户）：结算方式（对公 / 法人结算 / 非法人结算）、结算户名、结算账号、
 * 非法人结算时的结算人身份证信息，以及各方式所需的照片。
 * 结算方式写入 settBankAccType（"0" 对公，"1" 对私）与 isSettSameMrch（"1" 结算给法人）。
 *
 * 调用方既用属性也用 get/set 方法读写户名、卡号和卡 bin 回调，两种写法都保留。
 */
class SettleFragment(
    val inComeBean: InComeBean = InComeBean(),
    private val openCardRecord: OpenCardRecord? = null
) : BaseFragment() {

    /** 结算卡号录入完成（失去焦点）或从开卡信息带入时回调，由所在界面做卡 bin 校验 */
    var gotoCheckCardBin: (String) -> Unit = {}
        /**
         * The accessors are renamed on the JVM because a plain property setter would compile to
         * setGotoCheckCardBin(Function1), the same signature as the explicit function below.
         */
        @JvmName("gotoCheckCardBinGet") get
        @JvmName("gotoCheckCardBinSet") set

    /**
     * Writes the same property as direct assignment does. It is kept for callers that use
     * setter-call style.
     */
    fun setGotoCheckCardBin(listener: (String) -> Unit) {
        gotoCheckCardBin = listener
    }

    /**
     * Has no backing field: reads and writes go straight to the input view, so it can only be used
     * while the view exists.
     */
    var settAccBankName: String?
        @JvmName("settAccBankNameGet") get() = itemSettAccBankName.text
        @JvmName("settAccBankNameSet") set(value) = itemSettAccBankName.setText(value)

    fun setSettAccBankName(name: String?) {
        settAccBankName = name
    }

    /**
     * The read is trimmed, so spaces typed around the card number never reach gotoCheckCardBin or
     * the request.
     */
    var settBankNo: String?
        @JvmName("settBankNoGet") get() = itemSettBankAccNo.text.trim()
        @JvmName("settBankNoSet") set(value) = itemSettBankAccNo.setText(value)

    /**
     * Together with the settBankNoGet rename, this gives JVM callers a getSettBankNo that does not
     * clash with the property getter.
     */
    fun getSettBankNo(): String? = settBankNo

    fun setSettBankNo(cardNo: String?) {
        settBankNo = cardNo
    }

    /**
     * Re-read from inComeBean on every access, so a replaced request is picked up. While it is
     * null, every write to the request below does nothing.
     */
    private val merchReqBean: MrchRegReqBean?
        get() = inComeBean.merchReqBean

    /**
     * Each of these getters looks the view up again on every access, with no cached reference.
     * requireView() throws IllegalStateException before the view is created or after it is
     * destroyed.
     */
    private val itemSettAccBankName: UIKitFormItemInput
        get() = requireView().findViewById(R.id.itemSettAccBankName)
    private val itemSettBankAccNo: UIKitFormItemInput
        get() = requireView().findViewById(R.id.itemSettBankAccNo)
    private val itemSettAccIdCard: UIKitFormItemInput
        get() = requireView().findViewById(R.id.itemSettAccIdCard)
    private val itemSettAccIdCardExp: UIKitFormItemText
        get() = requireView().findViewById(R.id.itemSettAccIdCardExp)
    private val ckSettIdCardExp: CheckBox
        get() = requireView().findViewById(R.id.ck_sett_id_card_exp)

    /**
     * These hold the last picked range and are handed to showPickerTimeView on each opening. The
     * start begins as the current date and the end begins unset.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null

    override fun initLayout() = R.layout.fragment_settle_info

    override fun initData() {
        // The listeners are wired first, and the type view is refreshed last, so the form shows
        // whatever type the request already holds.
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettleType).onClick { showSettleTypeSheet() }
        // 离开卡号输入框时校验卡 bin
        itemSettBankAccNo.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Fires on every focus loss, including when the number has not changed, so the
                // host may be asked to check the same card more than once.
                gotoCheckCardBin(settBankNo ?: "")
            }
        }
        // Only digits and x/X are accepted, with at most 18 characters, which is the length of an
        // 18-digit resident ID whose last character may be X.
        itemSettAccIdCard.setDigits("0123456789xX")
        itemSettAccIdCard.setMaxLength(18)
        // If the long-term box is checked, the picker asks only for a start date.
        itemSettAccIdCardExp.onClick { showSelectTimeView(!ckSettIdCardExp.isChecked) }
        // 切换长期时清空已选有效期，勾选后直接选开始日期
        ckSettIdCardExp.onClick {
            // Both request dates are cleared on every toggle, so no old expiry survives a switch
            // between long-term and a fixed range. After unchecking, the field stays empty until
            // it is tapped again.
            itemSettAccIdCardExp.text = ""
            merchReqBean?.settAccIdCardStart = null
            merchReqBean?.settAccIdCardExpire = null
            if (ckSettIdCardExp.isChecked) {
                showSelectTimeView(false)
            }
        }
        updateSettleTypeView()
    }

    private fun showSettleTypeSheet() {
        val sheet = ArrayListSheetDialogFragment<String>()
        sheet.addNegativeButton()
        sheet.setData(TYPE_NAMES)
        // Sheet positions are the TYPE_* values because TYPE_NAMES lists the names in that order.
        // A null position means nothing is preselected.
        sheet.setItemSelectedPosition(currentSettleType())
        sheet.setItemClickListener { dialog, position ->
            setSettleType(position)
            dialog.dismiss()
        }
        sheet.show(childFragmentManager, "settleType")
    }

    /** 当前结算方式，未选时为 null */
    private fun currentSettleType(): Int? {
        val bean = merchReqBean ?: return null
        // With no request, or with the account type unset, the result is null, meaning no type has
        // been chosen yet.
        if (bean.settBankAccType == null) return null
        return when {
            bean.isSettToPublic() -> TYPE_PUBLIC
            // Any private account that is not settled to the legal person counts as
            // non-legal-person settlement.
            bean.isSettToCry() -> TYPE_CRY
            else -> TYPE_OTHER_PERSON
        }
    }

    /**
     * 选择结算方式：对公时户名取营业执照名称，法人结算时取法人姓名（由所在界面提供）
     */
    private fun setSettleType(type: Int) {
        val bean = merchReqBean ?: return
        // Type mapping: public gives "0"/"1", legal person gives "1"/"1", non-legal-person gives
        // "1"/"0". For example, position 2 stores settBankAccType "1" and isSettSameMrch "0".
        bean.settBankAccType = if (type == TYPE_PUBLIC) "0" else "1"
        bean.isSettSameMrch = if (type == TYPE_OTHER_PERSON) "0" else "1"
        (activity as? SettleDataView)?.let {
            when (type) {
                TYPE_PUBLIC -> settAccBankName = it.getLicName()
                TYPE_CRY -> settAccBankName = it.getMrchIdName()
            }
        }
        updateSettleTypeView()
    }

    /**
     * 按结算方式显示：对公要开户许可证；对私要银行卡照；非法人另需结算人身份证信息与授权书
     */
    private fun updateSettleTypeView() {
        val type = currentSettleType()
        requireView().findViewById<UIKitFormItemText>(R.id.itemSettleType).text =
            type?.let { TYPE_NAMES[it] } ?: ""
        // With no type chosen, isPrivate is false, so the form looks like public settlement: the
        // opening-licence row shows and the bank-card row is hidden.
        val isPrivate = type != null && type != TYPE_PUBLIC
        requireView().findViewById<View>(R.id.line_open_account).visibility =
            if (isPrivate) View.GONE else View.VISIBLE
        requireView().findViewById<View>(R.id.line_sett_bank_card).visibility =
            if (isPrivate) View.VISIBLE else View.GONE
        val otherPerson = if (type == TYPE_OTHER_PERSON) View.VISIBLE else View.GONE
        requireView().findViewById<View>(R.id.line_settle_by_person_sett).visibility = otherPerson
        requireView().findViewById<View>(R.id.line_settle_by_person_auth).visibility = otherPerson
        // Only the public type uses the account-name label. An unset type also gets the
        // person-name label.
        itemSettAccBankName.setLabel(if (type == TYPE_PUBLIC) "结算户名" else "结算人姓名")
    }

    /** 法人姓名变更：法人结算时结算户名随之更新 */
    fun updateName(mrchIdName: String) {
        // The name is only updated for legal-person settlement, so a name typed for another person
        // is never overwritten.
        if (merchReqBean?.isSettToCry() == true) {
            settAccBankName = mrchIdName
        }
    }

    /** 把录入值写回进件请求 */
    fun getInputValues() {
        merchReqBean?.apply {
            settAccBankName = this@SettleFragment.settAccBankName
            settBankAccNo = settBankNo
            // The ID number is copied only for non-legal-person settlement. For other types the
            // request keeps whatever ID number it already had. Photos and dates are not handled
            // here.
            if (currentSettleType() == TYPE_OTHER_PERSON) {
                settAccIdCardNo = itemSettAccIdCard.text.trim()
            }
        }
    }

    /** 用已有的进件信息（草稿、驳回修改、变更）填充界面 */
    fun initUpdateData() {
        merchReqBean?.let { bean ->
            itemSettAccBankName.setText(bean.settAccBankName)
            itemSettBankAccNo.setText(bean.settBankAccNo)
            itemSettAccIdCard.setText(bean.settAccIdCardNo)
            val start = bean.settAccIdCardStart
            val expire = bean.settAccIdCardExpire
            // The date text is shown only when both dates exist. Long-term is recognised in both
            // the dashed and the compact 9999-12-31 forms.
            if (start != null && expire != null) {
                val longTerm = expire == "9999-12-31" || expire == "99991231"
                ckSettIdCardExp.isChecked = longTerm
                itemSettAccIdCardExp.text = "$start~${if (longTerm) "长期" else expire}"
            }
            addImageViewUrl(imageView(R.id.img_sett_bank_card), bean.settBankAccPicUrl, R.mipmap.ic_photo_settle_bank_card)
            addImageViewUrl(imageView(R.id.img_merch_licence_open_account), bean.openBankAccPicUrl,
                R.mipmap.ic_photo_merchant_licence_open_account)
            addImageViewUrl(imageView(R.id.img_photo_settAcc_front), bean.settAccIdCardFrontPicUrl, R.mipmap.ic_photo_id_front)
            addImageViewUrl(imageView(R.id.img_photo_settAcc_back), bean.settAccIdCardBackPicUrl, R.mipmap.ic_photo_id_back)
            addImageViewUrl(imageView(R.id.img_auth_pic), bean.settAuthBookPicUrl, R.mipmap.ic_photo_sett_auth_book)
        }
        // 开卡后变更结算信息：结算卡换成新开的卡
        openCardRecord?.let { record ->
            if (!record.bankCardCode.isNullOrEmpty()) {
                settBankNo = record.bankCardCode
                if (!record.userName.isNullOrEmpty()) {
                    settAccBankName = record.userName
                }
            }
        }
        // Run last so that labels and row visibility match the settlement type that was just
        // loaded.
        updateSettleTypeView()
    }

    /**
     * 从开卡记录进件：带入开卡的卡号、户名和银行卡照片，并校验卡 bin
     */
    fun bankIncomeInit(openCardDetail: OpenCardDetail?) {
        val bean = merchReqBean ?: return
        openCardDetail ?: return
        val cardNo = openCardDetail.cardNo
        // Returns without touching the request or the views if there is no request, no detail, or
        // no card number.
        if (cardNo.isNullOrEmpty()) return
        // An empty account type falls back to "1" (private). isSettSameMrch is filled only when
        // unset, so a non-legal-person choice made earlier stays. Example: accountType null and
        // isSettSameMrch null give "1"/"1", which is legal-person settlement.
        bean.settBankAccType = openCardDetail.accountType.takeUnless { it.isNullOrEmpty() } ?: "1"
        if (bean.isSettSameMrch == null) {
            bean.isSettSameMrch = "1"
        }
        // The card goes into both the request and the view at once, unlike typed input, which
        // waits for getInputValues.
        bean.settBankAccNo = cardNo
        settBankNo = cardNo
        openCardDetail.openCardName?.takeIf { it.isNotEmpty() }?.let {
            bean.settAccBankName = it
            settAccBankName = it
        }
        openCardDetail.bankCardImg?.takeIf { it.isNotEmpty() }?.let {
            bean.settBankAccPicUrl = it
            // The picture id is derived from the URL so the request carries both.
            bean.settBankAccPicId = it.getUrlId()
            openCardAddImageViewLoad(imageView(R.id.img_sett_bank_card), it, R.mipmap.ic_photo_settle_bank_card)
        }
        updateSettleTypeView()
        // Called directly because no focus change happens when the number is filled in by code.
        gotoCheckCardBin(cardNo)
    }

    /** 结算人身份证识别结果回填 */
    fun updateOcrSettIdCardInfo(cardInfo: CardInfo?) {
        cardInfo ?: return
        if (!cardInfo.name.isNullOrEmpty()) {
            settAccBankName = cardInfo.name
        }
        if (!cardInfo.cardNo.isNullOrEmpty()) {
            itemSettAccIdCard.setText(cardInfo.cardNo)
        }
        val begin = cardInfo.validBegin
        val end = cardInfo.validEnd
        // Dates are taken only when both are present, and they go into the request at once. Here
        // only the dashed 9999-12-31 expiry checks the long-term box.
        if (!begin.isNullOrEmpty() && !end.isNullOrEmpty()) {
            itemSettAccIdCardExp.text = "$begin~$end"
            ckSettIdCardExp.isChecked = end == "9999-12-31"
            merchReqBean?.settAccIdCardStart = begin
            merchReqBean?.settAccIdCardExpire = end
        }
    }

    /** 本页的照片加入 photoImgList，点击时交给所在界面拍照或选图 */
    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: (View, PhotoImageBean) -> Unit
    ) {
        // Five photos in a fixed order, each tied to its image view and ImageRemarkKey. The list
        // is appended without clearing, so a second call adds duplicates to photoImgList.
        val list = listOf(
            photoBean(ImageRemarkKey.REMARK_IMG_LICENSE_OPEN_ACCOUNT, R.id.img_merch_licence_open_account,
                R.mipmap.ic_photo_merchant_licence_open_account),
            photoBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD, R.id.img_sett_bank_card,
                R.mipmap.ic_photo_settle_bank_card),
            photoBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_FRONT, R.id.img_photo_settAcc_front,
                R.mipmap.ic_photo_id_front),
            photoBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_ID_CARD_BACK, R.id.img_photo_settAcc_back,
                R.mipmap.ic_photo_id_back),
            photoBean(ImageRemarkKey.REMARK_IMG_SETTLE_AUTH_BOOK, R.id.img_auth_pic,
                R.mipmap.ic_photo_sett_auth_book)
        )
        list.forEach { bean ->
            bean.mImageCloseListener = mPhotoCloseListener
            // Each click hands the tapped view and its bean to the host's listener.
            bean.imgView?.setImageClickListener { onClickListener(it, bean) }
        }
        photoImgList.addAll(list)
    }

    private fun imageView(id: Int): UIKitFormItemImage = requireView().findViewById(id)

    private fun photoBean(remark: Int, viewId: Int, defaultResId: Int): PhotoImageBean {
        val imgView = imageView(viewId)
        // The bean takes its caption from the view's imageText and keeps the placeholder to show
        // when the photo is removed.
        return PhotoImageBean(remark, imgView.imageText, imgView = imgView, defaultResId = defaultResId)
    }

    /**
     * 选择结算人身份证有效期
     *
     * @param selectEnd true 选择起止日期，false 仅选开始日期（长期）
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        showPickerTimeView(mRangeStartTime, mRangeEndTime, selectEnd, { dialog, startTime, endTime ->
            if (endTime.timeInMillis < startTime.timeInMillis) {
                ToastUtils.toast("结束时间不能小于开始时间")
            } else {
                mRangeStartTime = startTime
                mRangeEndTime = endTime
                val start = getTime(startTime.time)
                val end = getTime(endTime.time)
                merchReqBean?.settAccIdCardStart = start
                merchReqBean?.settAccIdCardExpire = end
                itemSettAccIdCardExp.text = "$start~$end"
                dialog.dismiss()
            }
        }, { dialog, time ->
            mRangeStartTime = time
            val start = getTime(time.time)
            merchReqBean?.settAccIdCardStart = start
            merchReqBean?.settAccIdCardExpire = "9999-12-31"
            itemSettAccIdCardExp.text = "$start~长期"
            dialog.dismiss()
        })
    }

    companion object {
        /**
         * These values are both sheet positions and indices into TYPE_NAMES, so the two must keep
         * the same order.
         */
        private const val TYPE_PUBLIC = 0
        private const val TYPE_CRY = 1
        private const val TYPE_OTHER_PERSON = 2
        private val TYPE_NAMES = listOf("对公结算", "法人结算", "非法人结算")
    }
}
