/*
 * Implements the form step for the legal representative's (or, for small merchants, the
 * operator's) name, ID card number, ID validity period and ID card photos, and keeps those fields
 * in sync with an optional MrchRegReqBean. Values reach the form from three sources: the bean in
 * edit mode (initViewData), OCR results (updateOcrInfo) and the date pickers. They flow back to
 * the bean through the picker callbacks, getInputValues and a focus listener. The CheckBox
 * ck_id_card_exp switches the validity period between a start/end range and a start date with the
 * "9999-12-31" expiry that the code shows with the "长期" label. The host must call initPhotoView
 * and getInputValues; every view lookup goes through requireView, so all members need a created
 * view.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.os.Bundle
import android.view.View
import android.widget.CheckBox

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.trans.respbean.CardInfo
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.InComeBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.modify.ModifyMerchantInfoActivity
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.RxBus
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showPickerTimeView

import io.reactivex.disposables.Disposable

import java.util.Calendar
import java.util.Date

import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.form.UIKitFormItemText
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/**
 * 法人个人信息
 *
 * @property merchReqBean 商户进件请求参数
 */
class CorporateFragment(
    var merchReqBean: MrchRegReqBean? = null
) : BaseFragment() {

    override fun initLayout() = R.layout.fragment_corporate_info

    /**
     * Wires the date pickers, the ID number input rules and the small-merchant labels. In
     * ModifyMerchantInfoActivity it also waits for the first InComeBean event before filling the
     * form.
     */
    override fun initData() {

        // A checked box opens the start-only picker (selectEnd = false); an unchecked box opens
        // the start/end range picker.
        requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)?.onClick {
            val cb = requireView().findViewById<CheckBox>(R.id.ck_id_card_exp)
            showSelectTimeView(!cb.isChecked)
        }

        // Any toggle clears both the shown period and the bean's dates, so a period chosen in the
        // other mode never survives. Only a toggle to checked reopens a picker; after unchecking,
        // the user must tap the item.
        requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).onClick {
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire).text = ""
            merchReqBean?.let {
                it.mrchIdCardStart = null
                it.mrchIdCardExpire = null
            }
            if (requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).isChecked) {
                val cb = requireView().findViewById<CheckBox>(R.id.ck_id_card_exp)
                showSelectTimeView(!cb.isChecked)
            }
        }

        requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo).apply {
            // Allows digits plus x/X, with 18 as the length cap, which matches the 18-character
            // resident ID format whose last character may be X.
            setDigits("0123456789xX")
            setMaxLength(18)
        }
        //小微商户使用经营者文案
        merchReqBean?.let {
            // The same fields are reused for small merchants, with only the section title and the
            // name label changed.
            if (it.isSmallType()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemTile).setLabel("经营者信息")

                requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName).setLabel("经营者姓名")
            }
        }


        val activity = requireActivity()
        var disposable: Disposable? = null
        // The subscription is made only when the host is ModifyMerchantInfoActivity, so elsewhere
        // the form is not filled by this path.
        if (activity is ModifyMerchantInfoActivity) {
            disposable = RxBus.subscribe(activity, InComeBean::class.java) {
                // Registers the two inputs in the event's list before the form is filled, so the
                // sender's list also holds this step's inputs.
                addFocusableViews(it.focusableViews)
                initViewData()

                // When the name input loses focus, the name is written into the event's
                // merchReqBean, not into this fragment's merchReqBean.
                inputMrchIdName?.setOnFocusChangeListener { _, hasFocus ->
                    if (!hasFocus) {
                        it.merchReqBean?.let { merchReqBean ->
                            merchReqBean.mrchIdName = mrchIdName?.toString() ?: ""
                        }
                    }
                }
                // 收到一次数据后取消订阅
                if (disposable?.isDisposed != true) {
                    // The subscription is disposed from inside its own callback, so later
                    // InComeBean events do not fill the form again or add more listeners.
                    disposable?.dispose()
                }
            }
        }


    }

    /**
     * The list is contravariant (in View), so a caller can pass a MutableList<View> or a list of
     * any supertype of View. Each input is added only if it is found in the layout.
     */
    fun addFocusableViews(focusableViews: MutableList<in View>) {
        val mrchIdName = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)
        if (mrchIdName != null) {
            focusableViews.add(mrchIdName)

        }
        val itemMrchIdCardNo = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo)
        if (itemMrchIdCardNo != null) {
            focusableViews.add(itemMrchIdCardNo)

        }
    }

    /**
     * Copies the two inputs into the bean on demand. The ID number is trimmed, but the name is
     * stored as typed.
     */
    fun getInputValues() {
        merchReqBean?.run {
            mrchIdName = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)
                .text.toString()
            mrchIdCardNo = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo)
                .text.toString().trim()
        }
    }

    /**
     * 展示时间
     *
     * @param selectEnd true 选择起止时间, false 仅选择开始时间
     */
    private fun showSelectTimeView(selectEnd: Boolean) {
        // Uses the picker state fields as initial values; the confirm callback that runs depends
        // on selectEnd.
        showPickerTimeView(
            mRangeStartTime, mRangeEndTime,
            selectEnd, mRangeTimePositiveClickListener, mTimePositiveClickListener
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the name input through the getter and writes the same text back through the
        // setter.
        mrchIdName = mrchIdName
    }


    // 法人身份证名字
    // Callers use both the property and the get form, so the accessors take other JVM names.
    var mrchIdName: CharSequence?
        @JvmName("mrchIdNameGet") get() = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName).text.toString()
        /**
         * The setter uses a safe call, so a missing view is skipped. The getter, by contrast,
         * converts the text with toString().
         */
        @JvmName("mrchIdNameSet") set(value) {
            requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)?.setText(value)
        }

    // 法人身份证号码
    var mrchIdCardNo: CharSequence?
        @JvmName("mrchIdCardNoGet") get() = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo).text
        @JvmName("mrchIdCardNoSet") set(value) {
            requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo)?.setText(value)
        }

    /**
     * The getter looks up the view on every read, so it returns the view of the current layout and
     * never the stored field.
     */
    var inputMrchIdName: UIKitFormItemInput? = null
        get() = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)

    var inputMrchIdCard: UIKitFormItemInput? = null
        get() = requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo)


    /**
     * The range picker starts at the current date with no end; the callbacks below keep these
     * fields updated with the last confirmed choice.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()
    private var mRangeEndTime: Calendar? = null

    /**
     * 选择时间范围, 点击确定按钮回调
     */
    private val mRangeTimePositiveClickListener =
        { dialog: RangeTimePickerDialogFragment
          , startTime: Calendar?
          , endTime: Calendar? ->
            if (endTime == null) {
                // The dialog stays open after a rejected choice, so the user can correct it
                // without reopening the picker.
                ToastUtils.toast("请选择结束日期")
            } else if (endTime.timeInMillis < (startTime?.timeInMillis ?: 0L)) {
                ToastUtils.toast("结束时间不能小于开始时间")
            } else {
                mRangeStartTime = startTime
                mRangeEndTime = endTime

                // A null start falls back to the current date, so the bean always gets a start
                // string.
                val start = getTime(startTime?.time ?: Date())
                merchReqBean?.mrchIdCardStart = start

                val end = getTime(endTime.time ?: Date())
                merchReqBean?.mrchIdCardExpire = end

                val timeRange = "$start~$end"
                requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire).setText(timeRange)

                dialog.dismiss()
            }
        }

    /**
     * 选择时间, 点击确定按钮回调
     */
    private val mTimePositiveClickListener =
        { dialog: TimePickerDialogFragment, time: Calendar ->
            mRangeStartTime = time
            val date = time.time ?: Date()
            val start = getTime(date)
            merchReqBean?.mrchIdCardStart = start
            merchReqBean?.mrchIdCardExpire = "9999-12-31"
            val timeRange = "$start~长期"
            requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire).setText(timeRange)
            dialog.dismiss()
        }

    /**
     * 根据证件识别结果回填法人信息
     *
     * @param cardInfo 识别结果
     */
    fun updateOcrInfo(
        cardInfo: CardInfo?
    ) {
        // Only non-empty OCR fields overwrite the form, so a partial result keeps the values
        // already typed.
        if (cardInfo != null) {
            if (!cardInfo.name.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)
                    .setText(cardInfo.name)
            }
            if (!cardInfo.cardNo.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo)
                    .setText(cardInfo.cardNo)
            }
            // Dates are applied only when both ends are present. If the end is not the long-term
            // value, the checkbox is unchecked, but a long-term end never checks it.
            if (!cardInfo.validEnd.isNullOrEmpty() && !cardInfo.validBegin.isNullOrEmpty()) {
                requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                    .setText("${cardInfo.validBegin}~${cardInfo.validEnd}")
                if (cardInfo.validEnd != "9999-12-31" && requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).isChecked)
                    requireView().findViewById<CheckBox>(R.id.ck_id_card_exp).isChecked = false
                merchReqBean?.let { merchReqBean ->
                    merchReqBean.mrchIdCardStart = cardInfo.validBegin
                    merchReqBean.mrchIdCardExpire = cardInfo.validEnd
                }
            }
        }
    }

    fun initPhotoView(
        photoImgList: MutableList<PhotoImageBean>,
        onClickListener: (View, PhotoImageBean) -> Unit
    ) {
        // Front and back image items map to PhotoImageBean entries. A view missing from the layout
        // yields null and is dropped by filterNotNull, so the caller's list gets zero to two
        // entries, front first.
        mutableListOf(
            requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_crp_id_card_front)?.let {
                PhotoImageBean(
                    ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_FRONT,
                    it.imageText,
                    imgView = it,
                    defaultResId = R.mipmap.ic_photo_id_front
                )
            }, requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_crp_id_card_back)
                ?.let {
                    PhotoImageBean(
                        ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_BACK,
                        it.imageText,
                        imgView = it,
                        defaultResId = R.mipmap.ic_photo_id_back
                    )
                }
        ).filterNotNull().onEach { bean ->
            bean.apply {
                // Every bean shares the fragment's close listener. Clicks on the main image and on
                // any extra imgViews are forwarded with that bean.
                mImageCloseListener = mPhotoCloseListener
                imgView?.setImageClickListener {
                    onClickListener.invoke(it, bean)
                }
                imgViews?.forEach {
                    it?.setImageClickListener {
                        onClickListener.invoke(it, bean)
                    }
                }
            }
        }.let {
            photoImgList.addAll(it)
        }
    }

    /**
     * Does nothing unless the bean is in update mode.
     */
    fun initViewData() {
        merchReqBean?.let { merchReqBean ->
            if (merchReqBean.isUpdate) {
                requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdName)
                    ?.setText(merchReqBean.mrchIdName)
                requireView().findViewById<UIKitFormItemInput>(R.id.itemMrchIdCardNo)
                    ?.setText(merchReqBean.mrchIdCardNo)

                // Both the dashed and the compact form of the long-term date are accepted. In
                // either case the checkbox is checked and the text is the start followed by "~长期".
                if (merchReqBean.mrchIdCardExpire == "9999-12-31" || merchReqBean.mrchIdCardExpire == "99991231") {
                    requireView().findViewById<CheckBox>(R.id.ck_id_card_exp)?.isChecked = true
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                        ?.setText(merchReqBean.mrchIdCardStart + "~长期")
                } else {
                    requireView().findViewById<UIKitFormItemText>(R.id.itemMrchIdCardExpire)
                        ?.setText(merchReqBean.mrchIdCardStart + "~" + merchReqBean.mrchIdCardExpire)
                }


                //法人 身份证人像面
                requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_crp_id_card_front)
                    .addImageViewUrl(
                        merchReqBean.crpIdCardFrontPicUrl,
                        R.mipmap.ic_photo_id_front
                    )
                //法人 身份证国徽面
                requireView().findViewById<UIKitFormItemImage>(R.id.img_photo_crp_id_card_back)
                    .addImageViewUrl(
                        merchReqBean.crpIdCardBackPicUrl,
                        R.mipmap.ic_photo_id_back
                    )
            }
        }
    }

    /**
     * Explicit getter methods that return the same values as the properties. The name comes back
     * as a String, the ID number as the input's raw text.
     */
    fun getMrchIdName(): CharSequence? = mrchIdName

    fun getMrchIdCardNo(): CharSequence? = mrchIdCardNo
}
