/*
 * Runs the settlement-account part of a merchant registration form. It has a read-only
 * account-name field, a bank account number field, and photo slots for the settlement card and a
 * hand-held ID photo. initData wires the number field so that losing focus calls gotoCheckCardBin.
 * initFocusView and initPhotoView add this fragment's views and photo beans to lists the caller
 * supplies. initUpdateData fills fields and images from an existing MrchRegReqBean, and
 * getInputValues writes the two text fields back into one. Every view is looked up through
 * requireView(), so each method needs the fragment's view to exist.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.income

import android.view.View
import android.widget.LinearLayout
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ImageRemarkKey
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean
import com.alberix.huilaidian.nagent.ui.bean.PhotoImageBean
import com.alberix.huilaidian.nagent.ui.bean.addImageViewUrl
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.StringUtils
import net.welvenia.android.uikit.form.UIKitFormItemImage
import net.welvenia.android.uikit.form.UIKitFormItemInput

class SmallSettleFragment: BaseFragment() {
    /**
     * Called with the current account-number text whenever that field loses focus. The default
     * does nothing, so the caller must assign it for any check to happen.
     */
    var gotoCheckCardBin: (settBankNo: String) -> Unit = {}

    /**
     * Reads and writes the itemSettAccBankName field directly. The getter returns the field's text
     * and never null, although the type allows null.
     */
    var settAccountName: String?
        get() = itemSettAccBankName!!.text.toString()
        set(value) { itemSettAccBankName!!.setText(value)}
    var settBankNo: String?
        get() = itemSettBankAccNo!!.text.toString()
        set(value) { itemSettBankAccNo!!.setText(value)}

    /**
     * Looked up again on every access. The !! used elsewhere throws if the layout lacks this id.
     */
    private val itemSettAccBankName: UIKitFormItemInput?
        get() = requireView().findViewById(R.id.itemSettAccBankName)
    private val itemSettBankAccNo: UIKitFormItemInput?
        get() = requireView().findViewById(R.id.itemSettBankAccNo)

    override fun initLayout() = R.layout.fragment_small_settle

    /**
     * 根据不同平台账号码，判断设置图片上传个数是一张还是两张
     */
    private fun setSettBankCardView(merchReqBean: MrchRegReqBean?) {
        // If the platform code needs the hand-held photo, the single card slot is hidden and the
        // layout with the extra slots is shown; otherwise it is the reverse. A null bean passes a
        // null platform code.
        if (isSmallIncomeNeedCryHandImg(merchReqBean?.platformCode)) {
            requireView().findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card)?.visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.line_img_sett_bank_card_hand_with_cry)?.visibility = View.VISIBLE
        } else {
            //共用一张图片上传
            requireView().findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card)?.visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.line_img_sett_bank_card_hand_with_cry)?.visibility = View.GONE
        }
    }

    fun getInputValues(merchReqBean: MrchRegReqBean?) {
        merchReqBean?.apply {
            // Does nothing for a null bean. Both values are copied as raw text, without trimming.
            this.settAccBankName = itemSettAccBankName!!.text.toString()
            settBankAccNo = itemSettBankAccNo!!.text.toString()
        }
    }

    override fun initData() {
        itemSettAccBankName!!.apply {
            // The user cannot type or clear the account name; it only changes through
            // settAccountName or initUpdateData.
            isEditable = false
            isDeletable = false
        }
        itemSettBankAccNo!!.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // Fires on every focus loss, even when nothing was edited, so the callback may get
                // an empty string.
                gotoCheckCardBin(settBankNo ?: "")
            }
        }
    }

    /**
     * The `in View` bound accepts a list of any supertype of View. Views not found are skipped by
     * the safe calls instead of being added as null.
     */
    fun initFocusView(focusableViews: MutableList<in View>) {
        itemSettAccBankName?.apply { focusableViews.add(this) }
        itemSettBankAccNo?.apply { focusableViews.add(this) }
    }

    fun initPhotoView(photoImgList: MutableList<PhotoImageBean>, onClickListener: (imgView: View, bean: PhotoImageBean) -> Unit) {
        val list = arrayListOf<PhotoImageBean>()
        // The card bean covers two views: img_sett_bank_card as imgView and img_sett_bank_card2
        // added to imgViews. A tap on either slot reports the same bean.
        list.add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_SETTLE_ACC_BANK_CARD,
            requireView().findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card)?.imageText,
            imgView = requireView().findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card),
            defaultResId = R.mipmap.ic_photo_settle_bank_card).also {
                it.imgViews.add(requireView().findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card2))
        })
        list.add(PhotoImageBean(ImageRemarkKey.REMARK_IMG_CRY_ID_CARD_HAND,
            requireView().findViewById<UIKitFormItemImage>(R.id.img_hand_with_cry)?.imageText,
            imgView = requireView().findViewById<UIKitFormItemImage>(R.id.img_hand_with_cry),
            defaultResId = R.mipmap.ic_photo_id_card_by_hand))

        // Each bean gets mPhotoCloseListener and a click handler on every one of its views. Null
        // views are skipped.
        list.forEach { bean ->
            bean.mImageCloseListener = mPhotoCloseListener
            bean.imgView?.apply {
                setImageClickListener { view -> onClickListener.invoke(view, bean) }
            }
            bean.imgViews.forEach {
                it?.apply {
                    setImageClickListener { view -> onClickListener.invoke(view, bean) }
                }
            }
        }

        // The beans are fully wired before being appended. Calling this again adds a second set of
        // beans.
        photoImgList.addAll(list)
    }

    fun initUpdateData(merchReqBean: MrchRegReqBean?) {
        merchReqBean?.apply {
            //小额结算
            setSettBankCardView(this)
            // Uses safe calls, unlike the properties above, so a missing view is skipped instead
            // of throwing.
            itemSettAccBankName?.setText(settAccBankName)
            itemSettBankAccNo?.setText(settBankAccNo)
            // The one settlement-card URL is loaded into both card slots, so whichever layout
            // setSettBankCardView shows displays it.
            if (!StringUtils.isEmpty(settBankAccPicUrl)) {
                addImageViewUrl(
                    requireView().findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card),
                    settBankAccPicUrl,
                    R.mipmap.ic_photo_settle_bank_card
                )
                addImageViewUrl(
                    requireView().findViewById<UIKitFormItemImage>(R.id.img_sett_bank_card2),
                    settBankAccPicUrl,
                    R.mipmap.ic_photo_settle_bank_card
                )
            }
            //两张图分别做法人以及证件合照   |  共用一张图
            if (!StringUtils.isEmpty(crpIdCardWithCrpPicUrl) || !StringUtils.isEmpty(settAccWithIdCardPicUrl)) {
                // The elvis operator uses crpIdCardWithCrpPicUrl whenever it is non-null. It falls
                // back to settAccWithIdCardPicUrl only when that first URL is null.
                addImageViewUrl(
                    requireView().findViewById<UIKitFormItemImage>(R.id.img_hand_with_cry),
                    crpIdCardWithCrpPicUrl?:settAccWithIdCardPicUrl, R.mipmap.ic_photo_id_card_by_hand)
            }
        }
    }
}
