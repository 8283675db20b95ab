/*
 * Shows a merchant's fee rates as read-only form rows, with discounted prices beside
 * struck-through original prices. initData reads the merchant bean from the hosting activity's
 * intent and builds a presenter around this fragment. Fee data arrives through updateFee, which
 * first fills every row and then changes some rows according to the channel protocol. updateFee
 * uses requireView(), so it must only run after the fragment_fee layout is inflated; before that
 * it throws IllegalStateException.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.annotation.SuppressLint
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ChannelEnum
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeeInterface
import com.alberix.huilaidian.nagent.ui.activities.presenter.fee.MrchRegFeePresenter
import com.alberix.huilaidian.nagent.ui.bean.MrchantBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.doubleToString
import com.alberix.huilaidian.nagent.util.getDouble

import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemText

class MerchantFeeFragment: BaseFragment() {

    /**
     * Stays null until initData creates the presenter and passes this fragment to it.
     */
    var presenter: MrchRegFeeInterface? = null
    private var mrchState: String? = null
    private var mMrchNo: String? = null
    private var mrchBean: MrchantBean? = null
    private var mrchFeeRspBody: MrchFeeRspBody? = null
    private var mOpenBankCardTrade: String? = null
    override fun initData() {
         // The bean comes from the activity's intent, not from fragment arguments. If the extra is
         // missing, the bean, state and merchant number all stay null.
         mrchBean = requireActivity().intent.getParcelableExtra("KEY_MERCHANT_BEAN")
         mrchState = mrchBean?.let { it.mrchStatus.toString() }
         mMrchNo = mrchBean?.mrchNo
        presenter = MrchRegFeePresenter(this)
    }

    override fun initLayout(): Int {
        return R.layout.fragment_fee
    }
    /**
     * Only the exact values "1" and "0" change the bank-fee group. Null or any other value leaves
     * the group's current visibility as it is.
     */
    private fun setOpenBankCardTrade(openValue:String?){
        if (openValue!=null){
            when (openValue) {
                "1" -> {
                    requireView().findViewById<UIKitFormGroup>(R.id.lineBankFee).visibility = View.VISIBLE
                }
                "0" -> {
                    requireView().findViewById<UIKitFormGroup>(R.id.lineBankFee).visibility = View.GONE
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    fun updateFee(mrchFeeRspBody: MrchFeeRspBody?) {
        // A null body changes nothing. A null rate renders as just its unit suffix, so a missing
        // feeWxScan shows "%".
        mrchFeeRspBody?.let {
            mOpenBankCardTrade = it.openBankCardTrade
            setOpenBankCardTrade(mOpenBankCardTrade)
            requireView().findViewById<UIKitFormItemText>(R.id.itemWXFee).setText("${it.feeWxScan ?: ""}%")
            requireView().findViewById<UIKitFormItemText>(R.id.itemAliFee).setText("${it.feeAliScan ?: ""}%")
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanNormal).setText("${it.feeUnionScanNormal ?: ""}%")
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanFavour).setText("${it.feeUnionScanFavour ?: ""}%")
            // discounted rate (90%) beside the original rate, which is shown struck through
            requireView().findViewById<TextView>(R.id.tvFeeUnionScanNormalDebitDiscount).setText("${(it.feeUnionScanNormalDebit.getDouble() * 0.9).doubleToString()}%")
            // When the rate is null, the struck-through original shows "0.00". The discounted text
            // beside it is computed through getDouble. For example, a rate of 0.60 shows "0.60%"
            // struck through next to 0.60 × 0.9 = 0.54, formatted by doubleToString.
            val discountFeeUnionScanNormalDebit= SpannableString("${it.feeUnionScanNormalDebit?:"0.00"}%")
            // The span runs from 0 to the full length, so the % sign is struck through as well.
            discountFeeUnionScanNormalDebit.setSpan(StrikethroughSpan(), 0, discountFeeUnionScanNormalDebit.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanNormalDebit).setText(discountFeeUnionScanNormalDebit)
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanFavourDebit).setText("${it.feeUnionScanFavourDebit?:""}%")
            // The card debit row follows the same pattern: the 90% figure goes in tvDiscount, and
            // the original goes struck through in tvDebitFeeRat.
            requireView().findViewById<TextView>(R.id.tvDiscount).setText("${(it.feeDebit.getDouble() * 0.9).doubleToString()}%")
            val discountDebitRat= SpannableString("${it.feeDebit?:"0.00"}%")
            discountDebitRat.setSpan(StrikethroughSpan(), 0, discountDebitRat.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            requireView().findViewById<TextView>(R.id.tvDebitFeeRat).setText(discountDebitRat)
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeCredit).setText("${it.feeCredit?:""}%")
            // The felling fees are shown as amounts in yuan, not as percentages.
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeFelling).setText("${it.feeFelling?:""}元")
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeDebitFavour).setText("${it.feeDebitFavour?:""}%")
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeCreditFavour).setText("${it.feeCreditFavour?:""}%")
            requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionFelling).setText("${it.feeUnionFellingScanNormalDebit?:""}元")
            // The channel branches run after the general pass so that they can override it. HK
            // relabels the union-scan favour row and hides the three favour-rate rows for debit
            // and credit.
            if (it.channelProtocol == ChannelEnum.HK.code){
                val lbYunshanfuFee = requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanFavour)
                lbYunshanfuFee.setLabel("云闪付≤1000元费率")
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanFavourDebit).visibility = View.GONE
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeDebitFavour).visibility = View.GONE
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeCreditFavour).visibility = View.GONE
            }else if (it.channelProtocol == ChannelEnum.KDB.code && it.openBankCardTrade == "1"){
                // Setting a plain string here replaces the strikethrough span set earlier, so this
                // row is no longer struck through.
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanNormalDebit).setText("${it.feeDebit?:""}%")
                requireView().findViewById<UIKitFormItemText>(R.id.itemFeeUnionScanNormal).setText("${it.feeCredit?:""}%")
                // The discount is recomputed from feeDebit so it matches the replaced row. For
                // example, 0.60 gives 0.54.
                requireView().findViewById<TextView>(R.id.tvFeeUnionScanNormalDebitDiscount).setText("${(it.feeDebit.getDouble() * 0.9).doubleToString()}%")
            }
        }
        }

}
