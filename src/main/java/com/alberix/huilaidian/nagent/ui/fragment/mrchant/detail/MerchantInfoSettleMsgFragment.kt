/*
 * Shows a merchant's settlement details by filling text items, image slots and visibility groups
 * of the settlement layout from one MrchInfo. initData must run first, because it builds the
 * presenters that updateViewData uses through updateBank. updateViewData must also run only after
 * the fragment's view exists, since every step reads view!!. updateViewData fills the common
 * fields and pictures, starts the asynchronous bank lookup, and then picks one of three layouts in
 * updateSettleType. That last call may reload an image slot already set earlier in the same pass.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.annotation.SuppressLint
import android.view.View
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.MrchType
import com.alberix.huilaidian.nagent.common.isSmallIncomeNeedCryHandImg
import com.alberix.huilaidian.nagent.trans.respbean.MrchInfo
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.BankPresenter
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.ParamPresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.StringUtils
import kotlinx.android.synthetic.main.fragment_merchant_info_settle_msg.view.*

class MerchantInfoSettleMsgFragment : BaseFragment() {
    private var mrchBean: MrchantBean? = null
    lateinit var bankPresenter: BankInterface
    // Builds the bank and parameter presenters with this fragment as their host. bankPresenter is
    // lateinit, so calling updateViewData before this throws UninitializedPropertyAccessException.
    override fun initData() {
        // Read from the hosting activity's intent, so it stays null when the extra is missing.
        mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")
        bankPresenter = BankPresenter(this)
        paramInterface = ParamPresenter(this)
    }

    override fun initLayout(): Int {
        return R.layout.fragment_merchant_info_settle_msg
    }
    private lateinit var paramInterface : ParamInterface
    // Holds the last data passed to updateViewData; it is lateinit, so reading it before the first
    // update throws.
    private lateinit var mrchInfo : MrchInfo
    @SuppressLint("SetTextI18n", "StringFormatInvalid")
    fun updateViewData(mrchInfo: MrchInfo) {
        this.mrchInfo = mrchInfo
        view!!.itemSettAccIdCard.setText(mrchInfo.settAccIdCardNo)
        view!!.itemSettAccBankName.setText(mrchInfo.settAccBankName)
        var settAccIdCardExpire = mrchInfo.settAccIdCardExpire
        // Both spellings of the all-nines expiry are shown as the open-ended label "长期" rather
        // than as a date.
        if (settAccIdCardExpire == "9999-12-31" || settAccIdCardExpire == "99991231") {
            settAccIdCardExpire = "长期"
        }
        // The Elvis fallbacks turn null ends into empty text, so a record with both fields null
        // shows " ~ " instead of "null ~ null".
        view!!.itemSettAccIdCardExp.setText("${mrchInfo.settAccIdCardStart ?: ""} ~ ${settAccIdCardExpire ?: ""}")
        view!!.itemSettBankAccNo.setText(mrchInfo.settBankAccNo)
        // Returns right away; the bank location, name and branch items are filled later, when the
        // presenter's callback runs.
        updateBank(mrchInfo.bankBranchCode)
                if (!mrchInfo.settBankAccPicUrl.isNullOrEmpty()) {
                    // The same bank-card picture goes to the open-account slot when isSettSameMrch
                    // is "1", and to the img_sett slot otherwise.
                    if (mrchInfo.isSettSameMrch == "1") {
                        addImgeViewLisenter(
                            view!!.findViewById(R.id.img_merch_licence_open_account),
                            mrchInfo.settBankAccPicUrl,
                            R.mipmap.ic_photo_settle_bank_card)
                    } else {
                        addImgeViewLisenter(
                            view!!.findViewById(R.id.img_sett),
                            mrchInfo.settBankAccPicUrl,
                            R.mipmap.ic_photo_settle_bank_card)

                    }
                }

                if (!mrchInfo.settAuthBookPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(
                        view!!.findViewById(R.id.img_auth_pic),
                        mrchInfo.settAuthBookPicUrl,
                        R.mipmap.ic_photo_sett_auth_book)
                }

                // This targets the same open-account slot as the "1" branch above, so when both
                // URLs are set, this later call is the one applied to that view.
                if (!mrchInfo.openBankAccPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(
                        view!!.findViewById(R.id.img_merch_licence_open_account),
                        mrchInfo.openBankAccPicUrl,
                        R.mipmap.ic_photo_merchant_licence_open_account)
                }

                if (!mrchInfo.settAccIdCardFrontPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(
                        view!!.findViewById(R.id.img_photo_settAcc_front),
                        mrchInfo.settAccIdCardFrontPicUrl,
                        R.mipmap.ic_photo_id_front)
                }

                if (!mrchInfo.settAccIdCardBackPicUrl.isNullOrEmpty()) {
                    addImgeViewLisenter(
                        view!!.findViewById(R.id.img_photo_settAcc_back),
                        mrchInfo.settAccIdCardBackPicUrl,
                        R.mipmap.ic_photo_id_back)
                }
        // Settlement type mapping: settBankAccType "0" gives case 2. Otherwise isSettSameMrch "1"
        // gives case 0 and any other value gives case 1. For example, type "1" with isSettSameMrch
        // "0" goes to case 1.
        if (mrchInfo.settBankAccType == "0") {
            updateSettleType(2, mrchInfo)
        } else {
            if (mrchInfo.isSettSameMrch == "1") {
                updateSettleType(0, mrchInfo)
            } else {
                updateSettleType(1, mrchInfo)
            }
        }
    }



    /**
     * 更新开户信息
     */
    @SuppressLint("SetTextI18n")
    private fun updateBank(branchCode: String?) {
        // An empty or null branch code skips the lookup, so the three bank items keep whatever
        // they showed before.
        if (!branchCode.isNullOrEmpty()) {
            // The first lambda fills the request's branch code. The second receives the result
            // list, and only its first entry is used; a null or empty list changes nothing.
            bankPresenter.getBankInfo( {
                it.bankBranchCode = branchCode
            }, { data ->
                data?.let {
                    (data.firstOrNull())?.let { bank ->
                        view!!.itemSelectOpenAccountPlace.setText(
                            "${bank.province}-${bank.city}"
                        )
                        view!!.itemBankName.setText(bank.bankName)
                        view!!.itemBankSubbranch.setText(bank.bankBranchName)
                    }
                }
            }
            )
        }
    }

    // position selects the layout: 0 is settlement by the legal person or a small merchant, 1 is
    // settlement by someone else, and 2 is a corporate account. Any other value falls through the
    // when and changes no view.
    private fun updateSettleType(position:Int,data: MrchInfo) {
        when(position) {
            0  -> {
                // Small merchants get their own group: the open-account, person-settlement and
                // authorization groups are hidden, and the settle-type item is hidden too.
                if (data.mrchType == MrchType.TYPE_SMALL){
                    view!!.line_open_account.visibility = View.GONE
                    view!!.line_settle_by_person_sett.visibility = View.GONE
                    view!!.line_settle_by_person_auth.visibility = View.GONE
                    view!!.line_settle_by_small.visibility = View.VISIBLE
                    view!!.itemSettleType.visibility = View.GONE
                    // Whether the hand-held ID picture is needed depends on the merchant's
                    // platformCode.
                    if (isSmallIncomeNeedCryHandImg(data.platformCode)){

                        view!!.img_hand_with_cry.visibility = View.VISIBLE
                        // The picture comes from crpIdCardWithCrpPicUrl when that has text.
                        // Otherwise it comes from settAccWithIdCardPicUrl, if that has text. When
                        // neither has text, the slot is shown but nothing is loaded into it.
                        if (data.crpIdCardWithCrpPicUrl.isNullOrEmpty()){
                            if (!data.settAccWithIdCardPicUrl.isNullOrEmpty()){
                                addImgeViewLisenter(
                                    view!!.findViewById(R.id.img_hand_with_cry),
                                    data.settAccWithIdCardPicUrl,
                                    R.mipmap.ic_photo_id_card_by_hand
                                )
                            }

                        }else {
                            addImgeViewLisenter(
                                view!!.findViewById(R.id.img_hand_with_cry),
                                data.crpIdCardWithCrpPicUrl ?: data.settAccWithIdCardPicUrl,
                                R.mipmap.ic_photo_id_card_by_hand
                            )
                        }
                    }else {
                        // Platforms that don't need the picture hide its slot entirely.
                        view!!.img_hand_with_cry.visibility = View.GONE
                    }

                    // For small merchants, the bank-card picture also goes into the small group's
                    // own img_sett_bank_card slot.
                    if (!data.settBankAccPicUrl.isNullOrEmpty()) {
                        addImgeViewLisenter(
                            view!!.findViewById(R.id.img_sett_bank_card),
                            data.settBankAccPicUrl,
                            R.mipmap.ic_photo_settle_bank_card)
                    }
                }else {
                    // For other merchant types, the open-account slot is relabelled as the
                    // settlement bank card. Without a URL, it shows the bank-card placeholder
                    // resource directly.
                    view!!.itemSettleType.setText("法人结算")
                    view!!.line_open_account.visibility = View.VISIBLE
                    view!!.line_settle_by_person_sett.visibility = View.GONE
                    view!!.line_settle_by_person_auth.visibility = View.GONE
                    view!!.line_settle_by_small.visibility = View.GONE
                    view!!.itemSettAccBankName.setLabel("结算人姓名")
                    view!!.img_merch_licence_open_account.setImageText("结算银行卡")
                    if (!StringUtils.isEmpty(data.settBankAccPicUrl)){
                        addImgeViewLisenter(
                            view!!.findViewById(R.id.img_merch_licence_open_account),
                            data.settBankAccPicUrl,
                            R.mipmap.ic_photo_settle_bank_card)
                    }else {
                        view!!.img_merch_licence_open_account.imageView.setImageResource(R.mipmap.ic_photo_settle_bank_card)
                    }
                }
            }
        // Only visibility changes here: the open-account and small groups are hidden, and the
        // person-settlement and authorization groups are shown along with both settler ID items.
        1->{
            view!!.itemSettleType.setText("非法人结算")
            view!!.line_open_account.visibility = View.GONE
            view!!.line_settle_by_small.visibility = View.GONE
                view!!.line_settle_by_person_sett.visibility = View.VISIBLE
                view!!.line_settle_by_person_auth.visibility = View.VISIBLE
                view!!.itemSettAccIdCard.visibility = View.VISIBLE
                view!!.itemSettAccIdCardExp.visibility = View.VISIBLE


        }
        // A corporate account reuses the open-account slot, captioned as the account-opening
        // permit. It loads openBankAccPicUrl, or the permit placeholder when that URL is empty.
        2->{
            view!!.itemSettleType.setText("对公")
            view!!.itemSettAccBankName.setLabel("结算户名")
            view!!.line_settle_by_small.visibility = View.GONE
            view!!.line_open_account.visibility = View.VISIBLE
            view!!.line_settle_by_person_sett.visibility = View.GONE
            view!!.line_settle_by_person_auth.visibility = View.GONE
            view!!.img_merch_licence_open_account.setImageText("开户许可证")
            if (!StringUtils.isEmpty(data.openBankAccPicUrl)){
                addImgeViewLisenter(
                    view!!.findViewById(R.id.img_merch_licence_open_account),
                    data.openBankAccPicUrl,
                    R.mipmap.ic_photo_merchant_licence_open_account)
            }else {
                view!!.img_merch_licence_open_account.imageView?.setImageResource(R.mipmap.ic_photo_merchant_licence_open_account)
            }
        }
        }
    }

}
