/*
 * Shows a merchant's bank-card fee fields: debit and credit rates, the debit capped fee, and the
 * small-amount debit and credit rates. It also reads those fields back for a request.
 * updateBankCardFee fills the fields from an InputDeviceInfoBean. In FIX mode it writes the
 * defaults and locks every field. In SCOPE mode it picks each starting value, sets the stepper
 * ranges and, for KDB channels, copies debit and credit changes into bill-fee steppers in the host
 * activity. getInputBankCardFee later validates the entered values against the MrchFeeBean bounds
 * and copies them into the request bean. Both methods reach the widgets through `view!!`, so they
 * must run only while the fragment's view exists.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import android.annotation.SuppressLint
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ChannelEnum
import com.alberix.huilaidian.nagent.common.FeeModeEnum
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.UIKitFormNumberStepViewNew3
import com.alberix.huilaidian.nagent.util.doubleToString
import com.alberix.huilaidian.nagent.util.getDouble
import com.alberix.huilaidian.nagent.util.toDoubleOrZero

import net.welvenia.android.uikit.form.UIKitFormItemToggleButton
import net.welvenia.android.uikit.form.UIKitFormNumberStepView

/**
 * Turns a null or empty string into 0.0; any other text goes to parseDouble, which throws
 * NumberFormatException on text that is not a number.
 */
fun String?.toDouble() = if (this == null || this.isEmpty()) .0 else java.lang.Double.parseDouble(this)


/**
 * Holds no state of its own: every value lives in the widgets of view_bank_card_fee or in the
 * beans passed in.
 */
class BankCardFeeFragment : BaseFragment() {
    override fun initLayout(): Int {
        return R.layout.view_bank_card_fee
    }

    // Nothing is loaded here; the fields stay empty until updateBankCardFee is called.
    override fun initData() {
    }

    /**
     * 获取输入银行卡费率
     */
     fun getInputBankCardFee(reqBean: IncomingAdditionalReqBean?, bean: MrchFeeBean?): Boolean {
        // A null bean skips this block and falls through to the final `return false`, with no
        // toast.
        bean?.let {
            // SCOPE mode means the values come from user input, so they are read from the steppers
            // and checked against the bean's bounds.
            if (it.mode == FeeModeEnum.SCOPE.code) {
                // The texts are trimmed but kept as strings, so what passes validation is stored
                // exactly as typed.
                val feeDebit =
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebit).mText.toString().trim()
                val feeCredit =
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCredit).mText.toString().trim()
                // The capped fee uses the older UIKitFormNumberStepView class, unlike the other
                // four fields.
                val feeFelling =
                    view!!.findViewById<UIKitFormNumberStepView>(R.id.itemFeeFelling).mText.toString().trim()
                val feeDebitFavour =
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebitFavour).mText.toString().trim()
                val feeCreditFavour =
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCreditFavour).mText.toString().trim()
                if (feeDebit.toDoubleOrNull() != null && feeCredit.toDoubleOrNull() != null && feeFelling.toDoubleOrNull() != null && feeDebitFavour.toDoubleOrNull() != null) {
                    // The checks run in a fixed order, and the first failure shows its toast and
                    // returns false. The bounds are inclusive. Example: feeDebitMin "0.55" with an
                    // input of "0.50" fails here, while "0.55" passes on to the max check.
                    if (feeDebit.toDouble() < it.feeDebitMin.toDoubleOrZero()) {
                        ToastUtils.toast("借记卡费率不能低于最低费率")
                        return false
                    } else if (feeDebit.toDouble() > it.feeDebitMax.toDoubleOrZero()) {
                        ToastUtils.toast("借记卡费率不能高于最高费率")
                        return false
                    } else if (feeCredit.toDouble() < it.feeCreditMin.toDoubleOrZero()) {
                        ToastUtils.toast("贷记卡费率不能低于最低费率")
                        return false
                    } else if (feeCredit.toDouble() > it.feeCreditMax.toDoubleOrZero()) {
                        ToastUtils.toast("贷记卡费率不能高于最高费率")
                        return false
                    } else if (feeFelling.toDouble() < it.feeDebitFellingMin.toDoubleOrZero()) {
                        ToastUtils.toast("借记卡封顶手续费不能低于最低封顶费率")
                        return false
                    } else if (feeFelling.toDouble() > it.feeDebitFellingMax.toDoubleOrZero()) {
                        ToastUtils.toast("借记卡封顶手续费不能高于最高封顶费率")
                        return false
                    } else if (feeDebitFavour.toDouble() < it.feeDebitFavourMin.toDoubleOrZero()) {
                        ToastUtils.toast("借记卡小额免密费率不能低于最低手续费")
                        return false
                    } else if (feeDebitFavour.toDouble() > it.feeDebitFavourMax.toDoubleOrZero()) {
                        ToastUtils.toast("借记卡小额免密费率不能高于最高手续费")
                        return false
                    } else if (feeCreditFavour.toDoubleOrZero() < it.feeCreditFavourMin.toDoubleOrZero()) {
                        ToastUtils.toast("贷记卡小额免密费率不能低于最低手续费")
                        return false
                    } else if (feeCreditFavour.toDoubleOrZero() > it.feeCreditFavourMax.toDoubleOrZero()) {
                        ToastUtils.toast("贷记卡小额免密费率不能高于最高手续费")
                        return false
                    } else {
                        // This is reached only when all ten bound checks pass. With a null reqBean
                        // nothing is stored, but the method still returns true.
                        reqBean?.feeDebit = feeDebit
                        reqBean?.feeCredit = feeCredit
                        reqBean?.feeFelling = feeFelling
                        reqBean?.feeDebitFavour = feeDebitFavour
                        reqBean?.feeCreditFavour = feeCreditFavour
                        return true
                    }
                } else {
                    // This toast covers any of the four checked fields that is empty or not
                    // numeric.
                    ToastUtils.toast("请填写完銀行卡费率")
                    return false
                }
            } else if (it.mode == FeeModeEnum.FIX.code) {
                reqBean?.run {
                    feeDebit = it.feeDebitDft
                    feeCredit = it.feeCreditDft
                    feeFelling = it.feeDebitFellingDft
                    feeDebitFavour = it.feeDebitFavourDft
                    feeCreditFavour = it.feeCreditFavourDft
                }
                return true
            } else {
                // Any other mode is rejected without a toast.
                return false
            }
        }
        return false
    }




    // Fills the fee fields from bean.fee and does nothing when that is null. The lint suppression
    // covers building label text by appending "%". The bank-card toggle is looked up in the host
    // activity because it is not in this fragment's layout. The SCOPE listeners read its checked
    // state when they fire, not at setup time.
    @SuppressLint("SetTextI18n")
    fun updateBankCardFee(bean: InputDeviceInfoBean) {
        val fee = bean.fee
        val itemBankCard = requireActivity().findViewById<UIKitFormItemToggleButton>(R.id.itemBankCard)
        fee?.let {
            val mode = it.mode
            if (mode == FeeModeEnum.FIX.code) {
                // In FIX mode each missing default becomes "0.00", so every field always shows a
                // number.
                val feeDebit = it.feeDebitDft ?: "0.00"
                // The discount label is 90% of the debit rate. Example: "0.50" gives 0.5 × 0.9 =
                // 0.45, which is formatted by doubleToString and followed by "%".
                view!!.findViewById<TextView>(R.id.tvDiscount).text =
                    (feeDebit.getDouble() * 0.9).doubleToString() + "%"
                // Each FIX field gets its default, then both typing and the stepper are switched
                // off, so the user cannot change a fixed rate.
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebit).mText = feeDebit
                //是否可以输入 false 不可以   yes可以
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebit).setInputAble(false)
                //false 不可以滑动  yes 可以
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebit)
                    .setStepperEnabled(false)
                //贷记卡费率
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCredit).mText =
                    it.feeCreditDft ?: "0.00"
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCredit)
                    .setInputAble(false)
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCredit)
                    .setStepperEnabled(false)
                //提现封顶费
                view!!.findViewById<UIKitFormNumberStepView>(R.id.itemFeeFelling).mText =
                    it.feeDebitFellingDft ?: "0.00"
                view!!.findViewById<UIKitFormNumberStepView>(R.id.itemFeeFelling)
                    .setInputAble(false)
                view!!.findViewById<UIKitFormNumberStepView>(R.id.itemFeeFelling)
                    .setStepperEnabled(false)
                //贷记卡小额免密
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCreditFavour).mText =
                    it.feeCreditFavourDft ?: "0.00"
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCreditFavour)
                    .setInputAble(false)
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCreditFavour)
                    .setStepperEnabled(false)
                //借记卡小额免密
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebitFavour).mText =
                    it.feeDebitFavourDft ?: "0.00"
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebitFavour)
                    .setInputAble(false)
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebitFavour)
                    .setStepperEnabled(false)
            } else if (mode == FeeModeEnum.SCOPE.code) {
                //判断商户反交易信息是否有费率，如果反交易费率是0，则取默认费率，如果不是0，则取商户反交易费率.
                val feeDebit = if (bean.mrchFeeRspBody?.feeDebit.toDoubleOrZero() == 0.0) {
                    it.feeDebitDft
                } else {
                    bean.mrchFeeRspBody?.feeDebit
                }
                val feeCredit = if (bean.mrchFeeRspBody?.feeCredit.toDoubleOrZero() == 0.0) {
                    it.feeCreditDft
                } else {
                    bean.mrchFeeRspBody?.feeCredit
                }
                val feeCreditFavour = if (bean.mrchFeeRspBody?.feeCreditFavour.toDoubleOrZero() == 0.0) {
                    it.feeCreditFavourDft
                } else {
                    bean.mrchFeeRspBody?.feeCreditFavour
                }
                val feeDebitFavour = if (bean.mrchFeeRspBody?.feeDebitFavour.toDoubleOrZero() == 0.0) {
                    it.feeDebitFavourDft
                } else {
                    bean.mrchFeeRspBody?.feeDebitFavour
                }
                val feeFelling = if (bean.mrchFeeRspBody?.feeFelling.toDoubleOrZero() == 0.0) {
                    it.feeDebitFellingDft
                } else {
                    bean.mrchFeeRspBody?.feeFelling
                }
                //借记卡和贷记卡的默认费率，用来展示
                val creditDft = (feeCredit.toDoubleOrZero()).doubleToString()
                val debitDft = (feeDebit.toDoubleOrZero()).doubleToString()
                //贷记小额免密的默认费率
                val creditFavourDft =
                    (feeCreditFavour.toDoubleOrZero()).doubleToString()
                //借记小额免密的默认费率
                val debitFavourDft =
                    (feeDebitFavour.toDoubleOrZero()).doubleToString()
                // The discount starts from the chosen debit rate, not the plain default. The debit
                // listener below updates it again on every change.
                view!!.findViewById<TextView>(R.id.tvDiscount).text =
                    ((debitDft ?: "0.00").getDouble() * 0.9).doubleToString() + "%"

                // Equal min and max allow only one value, so the stepper is switched off. Typing
                // is left as it is here, unlike FIX mode.
                if (it.feeDebitMin.toDoubleOrZero() == it.feeDebitMax.toDoubleOrZero()) {
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebit)
                        .setStepperEnabled(false)
                }
                if (it.feeCreditMin.toDoubleOrZero() == it.feeCreditMax.toDoubleOrZero()) {
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCredit)
                        .setStepperEnabled(false)
                }
                if (it.feeCreditFavourMin.toDoubleOrZero() == it.feeCreditFavourMax.toDoubleOrZero()) {
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCreditFavour)
                        .setStepperEnabled(false)
                }
                if (it.feeDebitFavourMin.toDoubleOrZero() == it.feeDebitFavourMax.toDoubleOrZero()) {
                    view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebitFavour)
                        .setStepperEnabled(false)
                }
                if (it.feeDebitFellingMin.toDoubleOrZero() == it.feeDebitFellingMax.toDoubleOrZero()) {
                    view!!.findViewById<UIKitFormNumberStepView>(R.id.itemFeeFelling)
                        .setStepperEnabled(false)
                }

                //借记卡费率
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebit)
                    .setDoubleOperatorClickListenerNew(
                        (it.feeDebitMin ?: "0").toDoubleOrZero()
                        ,
                        it.feeDebitMax?.toDoubleOrZero() ?: 0.0
                        ,
                        debitDft
                    ) {
                        // Inside this listener `it` is the new stepper value, not the outer fee
                        // bean. Each change re-derives the 90% discount label.
                        val feeDebitDft = it?.toString().getDouble()
                        view!!.findViewById<TextView>(R.id.tvDiscount).text =
                            (feeDebitDft * 0.9).doubleToString() + "%"
                        // The merchant response's channel takes precedence over the one in the fee
                        // config.
                        val channelProtocol =
                            bean.mrchFeeRspBody?.channelProtocol ?: fee.channelProtocol
                        // For KDB channels, the new debit value is also written into the
                        // activity's itemBillFeeCredit stepper, and that stepper is locked.
                        if (ChannelEnum.isKDB(channelProtocol)) {
                            // This parses as `(isChecked ?: false) || (...)`. A missing toggle
                            // counts as unchecked, so the bean's openBankCard and
                            // isSupportBankCard flags decide alone.
                            if (itemBankCard?.toggleButton?.isChecked ?: false || (bean.openBankCard && bean.isSupportBankCard)) {
                                //贷记卡费率
                                requireActivity().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemBillFeeCredit)
                                    .run {
                                        mText = it.toString()
                                        //false 不可以滑动  yes 可以
                                        setStepperEnabled(false)
                                    }
                            }
                        }
                    }
                //贷记卡费率
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCredit)
                    .setDoubleOperatorClickListenerNew(
                        it.feeCreditMin?.toDoubleOrZero() ?: 0.0
                        ,
                        it.feeCreditMax?.toDoubleOrZero() ?: 0.0
                        ,
                        creditDft
                    ) {
                        // The credit listener only mirrors its value, into the activity's
                        // itemBillFeeDebit for KDB channels. It does not touch the discount label.
                        // The small-amount steppers and the capped-fee stepper get only a range
                        // and a starting value, with no listener.
                        val channelProtocol =
                            bean.mrchFeeRspBody?.channelProtocol ?: fee.channelProtocol
                        if (ChannelEnum.isKDB(channelProtocol)) {
                            if (itemBankCard?.toggleButton?.isChecked ?: false || (bean.openBankCard && bean.isSupportBankCard)) {
                                requireActivity().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemBillFeeDebit)
                                    .run {
                                        mText = it.toString()
                                        //false 不可以滑动  yes 可以
                                        setStepperEnabled(false)
                                    }
                            }
                        }
                    }
                //贷记卡小额免密费率
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeCreditFavour)
                    .setDoubleOperatorClickListenerNew(
                        it.feeCreditFavourMin?.toDoubleOrZero() ?: 0.0
                        ,
                        it.feeCreditFavourMax?.toDoubleOrZero() ?: 0.0
                        ,
                        creditFavourDft
                    )
                //借记卡小额免密费率
                view!!.findViewById<UIKitFormNumberStepViewNew3>(R.id.itemFeeDebitFavour)
                    .setDoubleOperatorClickListenerNew(
                        it.feeDebitFavourMin?.toDoubleOrZero() ?: 0.0
                        ,
                        it.feeDebitFavourMax?.toDoubleOrZero() ?: 0.0
                        ,
                        debitFavourDft
                    )
                //提现封顶费
                view!!.findViewById<UIKitFormNumberStepView>(R.id.itemFeeFelling)
                    .setDoubleOperatorClickListener(
                        it.feeDebitFellingMin?.toDoubleOrZero() ?: 0.0
                        ,
                        it.feeDebitFellingMax?.toDoubleOrZero() ?: 0.0
                        ,
                        feeFelling
                    )
            }

            // This runs after either mode. For HK channels it hides both small-amount rows, and
            // nothing in this method makes them visible again.
            val channelProtocol = bean.mrchFeeRspBody?.channelProtocol ?: fee.channelProtocol
            if (channelProtocol == ChannelEnum.HK.code) {
                view!!.findViewById<LinearLayout>(R.id.itemFeeDebitFavour).visibility = View.GONE
                view!!.findViewById<LinearLayout>(R.id.itemFeeCreditFavour).visibility = View.GONE
            }
        }
    }
}
