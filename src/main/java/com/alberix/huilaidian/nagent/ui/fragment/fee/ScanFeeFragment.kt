/*
 * Shows a merchant's scan-payment fee rates from an InputDeviceInfoBean and lets the user edit
 * them: WeChat, Alipay, four union credit/debit rows, and a felling row. updateScanFeeData drives
 * setup. It sets bean.isEditFee from fee.mode, then either turns each row into a bounded stepper
 * or a gear dropdown (SCOPE mode) or fills in fixed default rates. It finally calls refresh, which
 * applies channel-specific overrides for the two high rows and the HK label. getInputBean later
 * reads the rows back, checks each against the bounds in bean.fee, and copies them into
 * bean.reqBean only when every check passes.
 */
package com.alberix.huilaidian.nagent.ui.fragment.fee

import android.annotation.SuppressLint
import android.text.Editable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.elvishew.xlog.XLog
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ChannelEnum
import com.alberix.huilaidian.nagent.common.FeeModeEnum
import com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo.InputDeviceInfoBean
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.util.CanClickUtils
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.util.UIKitFormNumberStepViewNew3
import com.alberix.huilaidian.nagent.util.UIKitNumberStepViewNew
import com.alberix.huilaidian.nagent.util.doubleToString
import com.alberix.huilaidian.nagent.util.getDouble

import kotlinx.android.synthetic.main.fragment_fee_scan.*

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.onClick

/**
 * Keeps no fields of its own. The shared state is the text in the row views plus the bean each
 * public method receives, and rows are looked up by id on every call, so all methods need the
 * fragment's view to exist.
 */
class ScanFeeFragment : BaseFragment() {

    /**
     * Restyles a number step view into a dropdown: the minus image is cleared, the plus image
     * shows a down arrow, and the content gets a gray rounded background. Tapping the view then
     * opens a sheet listing optionDatas, and the picked string becomes the view's text and is
     * passed to onItemClickListener.
     */
    private fun updateOptionMode(stepView: UIKitNumberStepViewNew,
                                 optionDatas: List<String>,
                                 onItemClickListener: (String) -> Unit = {}) {
        stepView.findViewById<ImageView>(R.id.tvDelOperator)
                .setImageResource(android.R.color.transparent)
        stepView.findViewById<ImageView>(R.id.tvDelOperator)
                .setBackgroundColor(ContextCompat.getColor(stepView.context, android.R.color.transparent))
        stepView.findViewById<ImageView>(R.id.tvAddOperator)
                .setImageResource(R.mipmap.icon_arrow_down)
        stepView.findViewById<ImageView>(R.id.tvAddOperator)
                .setBackgroundColor(ContextCompat.getColor(stepView.context, android.R.color.transparent))
        stepView.findViewById<LinearLayout>(R.id.line_content)
                .setBackgroundResource(R.drawable.bg_shape_gray_2dp)
        stepView.findViewById<LinearLayout>(R.id.lineInput)
                .setBackgroundColor(ContextCompat.getColor(stepView.context, android.R.color.transparent))
        // Opens the option sheet through the fragment's fragmentManager. If that manager is null,
        // the tap does nothing.
        fun onClickListener(it: View? = null) {
            this@ScanFeeFragment.fragmentManager?.run {
                val fragment = ArrayListSheetDialogFragment<String>()
                fragment.setData(optionDatas)
                // `which` indexes into the same optionDatas list given to setData, so the shown
                // text and the callback value are the exact entry that was picked.
                fragment.setItemClickListener { dialog, which ->
                    dialog.dismiss()
                    val selectedString = optionDatas[which]
                    stepView.setText(selectedString)
                    onItemClickListener(selectedString)
                }
                // The negative button has an empty action, so it only closes the sheet and leaves
                // the current text and callback untouched.
                fragment.addNegativeButton { }
                fragment.show(this, "optionList")
            }
        }
        // Both operator images are enabled so that taps on the arrow reach the operator listener
        // set just below.
        stepView.findViewById<ImageView>(R.id.tvAddOperator).isEnabled = true
        stepView.findViewById<ImageView>(R.id.tvDelOperator).isEnabled = true
        // Taps on the operator images must pass CanClickUtils.isCanClick() before the sheet opens.
        stepView.setOnOperatorClickListener {
            if (CanClickUtils.isCanClick()) onClickListener()
        }
        // Taps on the body of the step view open the sheet without going through the CanClickUtils
        // gate.
        stepView.onClick {
            onClickListener()
        }
    }

    /**
     * Range mode: the stepper is bounded by min and max and starts at value, or at defValue when
     * value is unset or zero. afterChanged is handed to the step view as its change callback.
     */
    private fun updateScopeMode(
        stepView: UIKitFormNumberStepViewNew3,
        min: String?,
        max: String?,
        defValue: String?,
        value: String?,
        afterChanged: (Editable?) -> Unit = {}
    ) {
        val minValue = if (min.isNullOrEmpty()) 0.0 else min.toDouble()
        val maxValue = if (max.isNullOrEmpty()) 0.0 else max.toDouble()
        val canEdit = minValue != maxValue
        stepView.setInputAble(canEdit)
        stepView.setStepperEnabled(canEdit)
        // A null, empty or numeric-zero value falls back to defValue. Example: value "0" with
        // defValue "0.38" shows "0.38", while value "0.45" shows "0.45".
        val showValue = if ((if (value.isNullOrEmpty()) 0.0 else value.toDouble()) == 0.0) defValue else value
        // The start value is parsed and re-formatted through doubleToString, so "0.4" and "0.40"
        // end up in the same form that the stepper receives.
        stepView.setDoubleOperatorClickListenerNew(
            minValue, maxValue,
            (if (showValue.isNullOrEmpty()) 0.0 else showValue.toDouble()).doubleToString(),
            afterChanged
        )
    }

    /**
     * Chooses range mode or gear-dropdown mode for one row. afterChanged always receives a String,
     * whichever mode is used.
     */
    private fun updateScopeOptionMode(
        stepView: UIKitFormNumberStepViewNew3,
        min: String?,
        max: String?,
        defValue: String?,
        value: String?,
        optionGear: List<String>? = null,
        afterChanged: (String?) -> Unit = {}
    ) {
        // A null or empty gear list means range mode, and the Editable from the stepper is
        // converted to String for afterChanged.
        if (optionGear.isNullOrEmpty()) {
            updateScopeMode(stepView, min, max, defValue, value) {
                afterChanged(it?.toString())
            }
        } else {
            // In gear mode the rate can only come from the option list, so free typing and
            // stepping are turned off on the outer row.
            stepView.setInputAble(false)
            stepView.setStepperEnabled(false)
            (value ?: defValue)?.run {
                stepView.findViewById<UIKitNumberStepViewNew>(R.id.numberStep).setText(this)
            }
            // The inner numberStep view becomes the dropdown. optionGear is known non-empty in
            // this branch, so the empty-list fallback never applies.
            updateOptionMode(
                stepView.findViewById<UIKitNumberStepViewNew>(R.id.numberStep),
                optionGear ?: listOf()
            ) {
                afterChanged(it)
            }
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_fee_scan
    }

    /**
     * Puts a "0.00" placeholder into the six main rows before any fee data arrives. The felling
     * row is not touched here.
     */
    override fun initData() {
        itemAliPay.setMText("0.00")
        itemWeiChatPay.setMText("0.00")
        itemUnionPayHigh.setMText("0.00")
        itemUnionPayLow.setMText("0.00")
        itemUnionDebitPayHigh.setMText("0.00")
        itemUnionDebitPayLow.setMText("0.00")
    }

    /**
     * Applies channel-specific overrides on top of what updateScanFeeData set. withBankOpen
     * selects between showing locked merchant debit/credit high rates and the isEditFee-driven
     * handling.
     */
    @SuppressLint("SetTextI18n")
    fun refresh(bean: InputDeviceInfoBean, withBankOpen: Boolean = true) {
        val mrchFeeRspBody = bean.mrchFeeRspBody
        // Without bean.fee nothing changes, not even the log call at the end.
        val fee = bean.fee ?: return
        // The merchant response's channel protocol takes precedence, and fee.channelProtocol is
        // used only when the response or its protocol is null.
        val channelProtocol = mrchFeeRspBody?.channelProtocol ?: fee.channelProtocol
        // For HK the credit low row is relabelled and the debit low row is hidden. getInputBean
        // checks that row's visibility, so its bounds are then skipped.
        if (ChannelEnum.isHK(channelProtocol)) {
            itemUnionPayLow.mLabel = "云闪付≤1000元费率"
            itemUnionDebitPayLow.visibility = View.GONE
        }
        // Resolves the protocol the same way, for the KDB check.
        val channelProtocol1 = mrchFeeRspBody?.channelProtocol ?: fee.channelProtocol
        if (ChannelEnum.isKDB(channelProtocol1)) {
            // With the bank card open, both high rows show the merchant's own debit/credit rates
            // and cannot be edited.
            if (withBankOpen) {
                var feeDebit = mrchFeeRspBody?.feeDebit
                // A missing or zero merchant debit rate is replaced by fee.feeDebitDft. Example:
                // feeDebit "0" with feeDebitDft "0.6" shows 0.6 formatted by doubleToString.
                val minValue = if (feeDebit.isNullOrEmpty()) 0.0 else feeDebit.toDouble()
                feeDebit = if (minValue == 0.0) {
                    fee.feeDebitDft
                } else {
                    mrchFeeRspBody?.feeDebit
                }

                // The credit high rate follows the same rule, falling back to fee.feeCreditDft.
                var feeCredit = mrchFeeRspBody?.feeCredit
                val minValue2 = if (feeCredit.isNullOrEmpty()) 0.0 else feeCredit.toDouble()
                feeCredit = if (minValue2 == 0.0) {
                    fee.feeCreditDft
                } else {
                    mrchFeeRspBody?.feeCredit
                }

                val debitValue = (if (feeDebit.isNullOrEmpty()) 0.0 else feeDebit.toDouble()).doubleToString()
                val creditValue = (if (feeCredit.isNullOrEmpty()) 0.0 else feeCredit.toDouble()).doubleToString()
                requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh).run {
                    setMText(debitValue.toString())
                    setInputAble(false)
                    setStepperEnabled(false)
                }
                requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh).run {
                    setMText(creditValue.toString())
                    setInputAble(false)
                    setStepperEnabled(false)
                }
            } else {
                // With isEditFee (SCOPE mode) both high rows become editable, bounded by the union
                // scan normal min/max from fee.
                if (bean.isEditFee) {
                    requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh).run {
                        setStepperEnabled(true)
                        setInputAble(true)
                    }
                    requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh).run {
                        setInputAble(true)
                        setStepperEnabled(true)
                    }

                    // The start values use the merchant's rate unless it is missing or zero, in
                    // which case the fee default is used, the same fallback rule as
                    // updateScopeMode.
                    var feeUnionScanNormalDebit = mrchFeeRspBody?.feeUnionScanNormalDebit
                    val minValue = if (feeUnionScanNormalDebit.isNullOrEmpty()) 0.0 else feeUnionScanNormalDebit.toDouble()
                    feeUnionScanNormalDebit = if (minValue == 0.0) {
                        fee.feeUnionScanNormalDftDebit
                    } else {
                        mrchFeeRspBody?.feeUnionScanNormalDebit
                    }

                    var feeUnionScanNormalH5 = mrchFeeRspBody?.feeUnionScanNormal
                    val minValue1 = if (feeUnionScanNormalH5.isNullOrEmpty()) 0.0 else feeUnionScanNormalH5.toDouble()
                    feeUnionScanNormalH5 = if (minValue1 == 0.0) {
                        fee.feeUnionScanNormalDft
                    } else {
                        mrchFeeRspBody?.feeUnionScanNormal
                    }
                    val feeUnionScanNormalDft = (if (feeUnionScanNormalDebit.isNullOrEmpty()) 0.0 else feeUnionScanNormalDebit.toDouble()).doubleToString()
                    val feeUnionScanNormalH5Dft = (if (feeUnionScanNormalH5.isNullOrEmpty()) 0.0 else feeUnionScanNormalH5.toDouble()).doubleToString()
                    val minValue2 = fee.feeUnionScanNormalMinDebit.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() }
                    val maxValue2 = fee.feeUnionScanNormalMaxDebit.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() }
                    // Equal debit bounds leave nothing to step through, so the stepper is switched
                    // off for the debit high row.
                    if (minValue2 == maxValue2) {
                        requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh).run {
                            setStepperEnabled(false)
                        }
                    }
                    val minValue3 = fee.feeUnionScanNormalMin.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() }
                    val maxValue3 = fee.feeUnionScanNormalMax.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() }
                    // Equal credit bounds switch off the credit high row's stepper in the same
                    // way.
                    if (minValue3 == maxValue3) {
                        requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh).run {
                            setStepperEnabled(false)
                        }
                    }

                    // Each change to debit high rewrites tvDiscount as 90% of the new value.
                    // Example: 0.60 gives 0.54 formatted by doubleToString, followed by "%".
                    requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh).run {
                        setDoubleOperatorClickListenerNew(
                            fee.feeUnionScanNormalMinDebit.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() },
                            fee.feeUnionScanNormalMaxDebit.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() },
                            feeUnionScanNormalDft
                        ) {
                            val value = it?.toString().getDouble()
                            requireView().findViewById<TextView>(R.id.tvDiscount).text = (value * 0.9).doubleToString() + "%"
                        }
                    }

                    requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh).run {
                        setDoubleOperatorClickListenerNew(
                            fee.feeUnionScanNormalMin.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() },
                            fee.feeUnionScanNormalMax.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() },
                            feeUnionScanNormalH5Dft
                        )
                    }
                } else {
                    // Outside SCOPE mode with the bank card not open, both high rows show the fee
                    // defaults locked. Merchant values are ignored here.
                    val creditValue = fee.feeUnionScanNormalDft.let {
                        (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                    }
                    requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh).run {
                        setMText(creditValue.toString())
                        setInputAble(false)
                        setStepperEnabled(false)
                    }

                    val debitValue = fee.feeUnionScanNormalDftDebit.let {
                        (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                    }
                    requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh).run {
                        setMText(debitValue.toString())
                        setInputAble(false)
                        setStepperEnabled(false)
                    }
                }
            }
        }
        // Logs the itemOpenBankCardTrade view at debug level on every refresh that has a fee.
        XLog.d("@@${itemOpenBankCardTrade}")
    }

    /**
     * Entry point for filling the rows from a bean. Any mode other than SCOPE, including an
     * unknown code, takes the fixed-default path. refresh always runs last when a fee exists.
     */
    @SuppressLint("SetTextI18n")
    fun updateScanFeeData(bean: InputDeviceInfoBean) {
        val fee = bean.fee
        // isEditFee is written before the null check below, so it is updated even when the method
        // then returns early without touching the rows.
        bean.isEditFee = FeeModeEnum.isScope(fee?.mode)
        val fme = FeeModeEnum.fromCode(fee?.mode)
        // Without a fee, neither the rows nor refresh are updated.
        val feeValue = fee ?: return
        // The label l lets the SCOPE branch jump past the fixed-default block. When fme is null or
        // another mode, the block runs.
        run l@{
            fme?.run {
                when (this) {
                    FeeModeEnum.SCOPE -> {
                        val mrchFee = bean.mrchFeeRspBody
                        // WeChat, Alipay and the two low union rows can become gear dropdowns when
                        // fee supplies a gear list. Otherwise they use range mode with the
                        // merchant value as the start.
                        updateScopeOptionMode(
                            requireView().findViewById(R.id.itemWeiChatPay),
                            feeValue.feeWxScanMin, feeValue.feeWxScanMax, feeValue.feeWxScanDft,
                            mrchFee?.feeWxScan, feeValue.feeWxGear
                        )
                        updateScopeOptionMode(
                            requireView().findViewById(R.id.itemAliPay),
                            feeValue.feeAliScanMin, feeValue.feeAliScanMax, feeValue.feeAliScanDft,
                            mrchFee?.feeAliScan, feeValue.feeAliGear
                        )
                        updateScopeOptionMode(
                            requireView().findViewById(R.id.itemUnionDebitPayLow),
                            feeValue.feeUnionScanFavourMinDebit, feeValue.feeUnionScanFavourMaxDebit,
                            feeValue.feeUnionScanFavourDftDebit, mrchFee?.feeUnionScanFavourDebit,
                            feeValue.feeYsfDebitGear
                        )
                        updateScopeOptionMode(
                            requireView().findViewById(R.id.itemUnionPayLow),
                            feeValue.feeUnionScanFavourMin, feeValue.feeUnionScanFavourMax,
                            feeValue.feeUnionScanFavourDft, mrchFee?.feeUnionScanFavour,
                            feeValue.feeYsfCreditGear
                        )

                        // The felling row and both high rows never get a gear list, so they always
                        // use range mode.
                        updateScopeOptionMode(
                            requireView().findViewById(R.id.itemUnionFellingFee),
                            feeValue.feeUnionFellingScanNormalMinDebit, feeValue.feeUnionFellingScanNormalMaxDebit,
                            feeValue.feeUnionFellingScanNormalDftDebit, mrchFee?.feeUnionFellingScanNormalDebit
                        )
                        // Editing debit high keeps tvDiscount at 90% of the entered rate, matching
                        // the listener set in refresh.
                        updateScopeOptionMode(
                            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh),
                            feeValue.feeUnionScanNormalMinDebit, feeValue.feeUnionScanNormalMaxDebit,
                            feeValue.feeUnionScanNormalDftDebit, mrchFee?.feeUnionScanNormalDebit
                        ) {
                            val value = it.getDouble()
                            requireView().findViewById<TextView>(R.id.tvDiscount).text = (value * 0.9).doubleToString() + "%"
                        }
                        updateScopeOptionMode(
                            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh),
                            feeValue.feeUnionScanNormalMin, feeValue.feeUnionScanNormalMax,
                            feeValue.feeUnionScanNormalDft, mrchFee?.feeUnionScanNormal
                        )
                        // The initial discount uses the merchant debit high rate, or the default
                        // when that rate is null, empty or zero. Example: merchant "0" with
                        // default "0.60" shows 0.54 followed by "%".
                        val cloudFastDebitRate = mrchFee?.feeUnionScanNormalDebit.run {
                            if (this.isNullOrEmpty() || (this?.toDouble() ?: 0.0) == 0.0) {
                                feeValue.feeUnionScanNormalDftDebit
                            } else {
                                mrchFee?.feeUnionScanNormalDebit
                            }
                        }.let { if (it.isNullOrEmpty()) 0.0 else it.toDouble() }.doubleToString()
                        requireView().findViewById<TextView>(R.id.tvDiscount).text = ((if (cloudFastDebitRate.isNullOrEmpty()) 0.0 else cloudFastDebitRate.toDouble()) * 0.9).doubleToString() + "%"

                        // Skips the fixed-default block so the scope setup above is not
                        // overwritten.
                        return@l
                    }
                    else -> Unit
                }
            }
            // Fixed mode: every row is locked at its fee default and merchant values are not
            // consulted. The debit high default is parsed once here and used both for the row and
            // for the discount.
            val feeDebitNormal = feeValue.feeUnionScanNormalDftDebit.getDouble()
            // 支付宝
            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemAliPay).run {
                setMText(feeValue.feeAliScanDft.let {
                    (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                })
                setInputAble(false)
                setStepperEnabled(false)
            }
            // 微信
            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemWeiChatPay).run {
                setMText(feeValue.feeWxScanDft.let {
                    (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                })
                setInputAble(false)
                setStepperEnabled(false)
            }
            // 云闪付 (H5/贷)
            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh).run {
                setMText(feeValue.feeUnionScanNormalDft.let {
                    (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                })
                setInputAble(false)
                setStepperEnabled(false)
            }
            // 云闪付 (贷)
            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayLow).run {
                setMText(feeValue.feeUnionScanFavourDft.let {
                    (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                })
                setInputAble(false)
                setStepperEnabled(false)
            }
            // 折扣比例
            requireView().findViewById<TextView>(R.id.tvDiscount).run {
                text = (feeDebitNormal * 0.9).doubleToString() + "%"
            }

            // 云闪付 (借/H5)
            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh).run {
                setMText(feeDebitNormal.toDouble().doubleToString())
                setInputAble(false)
                setStepperEnabled(false)
            }
            // 云闪付 (借)
            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayLow).run {
                setMText(feeValue.feeUnionScanFavourDftDebit.let {
                    (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                })
                setInputAble(false)
                setStepperEnabled(false)
            }
            requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionFellingFee).run {
                setMText(feeValue.feeUnionFellingScanNormalDftDebit.let {
                    (if (it.isNullOrEmpty()) 0.0 else it.toDouble()).doubleToString()
                })
                setInputAble(false)
                setStepperEnabled(false)
            }
        }
        // refresh runs after either branch, so its KDB values for the two high rows and its HK
        // label and visibility win over what was set above. Bank handling applies only when both
        // isSupportBankCard and openBankCard are true.
        refresh(bean, bean.isSupportBankCard && bean.openBankCard)
    }


    /**
     * Validates the shown rates against fee bounds and copies them into bean.reqBean only when
     * every check passes. Returns false after a toast on the first failing check, or false with no
     * toast when bean.fee is null.
     */
    fun getInputBean(bean: InputDeviceInfoBean): Boolean {
        val fee = bean.fee
        if (fee != null) {
            // Values are read as displayed text and later copied as strings, so the stored format
            // is whatever the row shows.
            val aliPay = requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemAliPay).getMText().toString()
            val weichatPay = requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemWeiChatPay).getMText().toString()
            val unionPayLow = requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayLow).getMText().toString()
            val unionPayHigh = requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionPayHigh).getMText().toString()
            val unionDebitPayLow = requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayLow).getMText().toString()
            val unionDebitPayHigh = requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayHigh).getMText().toString()
            // 判断是否输入为空，如果为空直接提示
            if (aliPay.toDoubleOrNull() != null && weichatPay.toDoubleOrNull() != null && unionPayLow.toDoubleOrNull() != null && unionPayHigh.toDoubleOrNull() != null && (unionDebitPayLow.isEmpty() || unionDebitPayLow.toDoubleOrNull() != null) && (unionDebitPayHigh.isEmpty() || unionDebitPayHigh.toDoubleOrNull() != null)) {
                val tempWechatValue = if (weichatPay.isEmpty()) 0.0 else weichatPay.toDouble()
                //校验微信值是否有效
                val tempWechatMaxValue = fee.feeWxScanMax ?: "0"
                if (tempWechatValue > (if (tempWechatMaxValue.isEmpty()) 0.0 else tempWechatMaxValue.toDouble())) {
                    ToastUtils.toast("微信费率超限")
                    return false
                }
                val tempWechatMinValue = fee.feeWxScanMin ?: "0"
                if (tempWechatValue < (if (tempWechatMinValue.isEmpty()) 0.0 else tempWechatMinValue.toDouble())) {
                    ToastUtils.toast("微信费率不能低于最低费率")
                    return false
                }
                //校验支付宝值是否有效
                val tempAliPayValue = if (aliPay.isEmpty()) 0.0 else aliPay.toDouble()
                val tempAliPayMaxValue = fee.feeAliScanMax ?: "0"
                // Subtracting and testing for a positive result gives the same outcome as value >
                // max.
                if (tempAliPayValue - (if (tempAliPayMaxValue.isEmpty()) 0.0 else tempAliPayMaxValue.toDouble()) > 0) {
                    ToastUtils.toast("支付宝费率超限")
                    return false
                }
                val tempAliPayMinValue = fee.feeAliScanMin ?: "0"
                if (tempAliPayValue < (if (tempAliPayMinValue.isEmpty()) 0.0 else tempAliPayMinValue.toDouble())) {
                    ToastUtils.toast("支付宝费率不能低于最低费率")
                    return false
                }
                //校验小额全Value
                val tempYsfCreditValue = if (unionPayLow.isEmpty()) 0.0 else unionPayLow.toDouble()
                val tempYsfCreditMaxValue = fee.feeUnionScanFavourMax ?: "0"
                if (tempYsfCreditValue > (if (tempYsfCreditMaxValue.isEmpty()) 0.0 else tempYsfCreditMaxValue.toDouble())) {
                    ToastUtils.toast("银联(贷)小额付费率超限")
                    return false
                }
                // Re-reads the same credit low entry to compare against feeUnionScanFavourMin.
                val tempYsfCreditMinValue = if (unionPayLow.isEmpty()) 0.0 else unionPayLow.toDouble()
                val tempYsfCreditMinValueString = fee.feeUnionScanFavourMin ?: "0"
                if (tempYsfCreditMinValue < (if (tempYsfCreditMinValueString.isEmpty()) 0.0 else tempYsfCreditMinValueString.toDouble())) {
                    ToastUtils.toast("银联(贷)小额付费率不能低于最低费率")
                    return false
                }
                //校验大额Value
                val tempYsfDebitValue = if (unionPayHigh.isEmpty()) 0.0 else unionPayHigh.toDouble()
                val tempYsfDebitMaxValue = fee.feeUnionScanNormalMax ?: "0"
                if (tempYsfDebitValue > (if (tempYsfDebitMaxValue.isEmpty()) 0.0 else tempYsfDebitMaxValue.toDouble())) {
                    ToastUtils.toast("银联(贷)大额费率超限")
                    return false
                }
                // The credit high entry is re-read for its minimum check against
                // feeUnionScanNormalMin.
                val tempYsfDebitMinValue = if (unionPayHigh.isEmpty()) 0.0 else unionPayHigh.toDouble()
                val tempYsfDebitMinValueString = fee.feeUnionScanNormalMin ?: "0"
                if (tempYsfDebitMinValue < (if (tempYsfDebitMinValueString.isEmpty()) 0.0 else tempYsfDebitMinValueString.toDouble())) {
                    ToastUtils.toast("银联(贷)大额费率不能低于最低费率")
                    return false
                }
                // Debit low bounds apply only while the row is visible. refresh hides it for HK,
                // and then any entry is accepted.
                if (requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayLow).visibility == View.VISIBLE) {
                    //校验小额借记卡的Value
                    val tempYsfDebitLowValue = if (unionDebitPayLow.isEmpty()) 0.0 else unionDebitPayLow.toDouble()
                    val tempYsfDebitLowMaxValueString = fee.feeUnionScanFavourMaxDebit ?: "0"
                    if (tempYsfDebitLowValue > (if (tempYsfDebitLowMaxValueString.isEmpty()) 0.0 else tempYsfDebitLowMaxValueString.toDouble())) {
                        ToastUtils.toast("银联(借)小额费率超限")
                        return false
                    }
                }
                if (requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionDebitPayLow).visibility == View.VISIBLE) {
                    val tempYsfDebitLowMinValueString = fee.feeUnionScanFavourMinDebit ?: "0"
                    if ((if (unionDebitPayLow.isEmpty()) 0.0 else unionDebitPayLow.toDouble()) < (if (tempYsfDebitLowMinValueString.isEmpty()) 0.0 else tempYsfDebitLowMinValueString.toDouble())) {
                        ToastUtils.toast("银联(借)小额费率不能低于最低费率")
                        return false
                    }
                }
                //校验大额借记卡的Value
                val tempYsfDebitHighValue = if (unionDebitPayHigh.isEmpty()) 0.0 else unionDebitPayHigh.toDouble()
                val tempYsfDebitHighMaxValueString = fee.feeUnionScanNormalMaxDebit ?: "0"
                if (tempYsfDebitHighValue > (if (tempYsfDebitHighMaxValueString.isEmpty()) 0.0 else tempYsfDebitHighMaxValueString.toDouble())) {
                    ToastUtils.toast("银联(借)大额费率超限")
                    return false
                }
                val tempYsfDebitHighMinValue = if (unionDebitPayHigh.isEmpty()) 0.0 else unionDebitPayHigh.toDouble()
                val tempYsfDebitHighMinValueString = fee.feeUnionScanNormalMinDebit ?: "0"
                if (tempYsfDebitHighMinValue < (if (tempYsfDebitHighMinValueString.isEmpty()) 0.0 else tempYsfDebitHighMinValueString.toDouble())) {
                    ToastUtils.toast("银联(借)大额费率不能低于最低费率")
                    return false
                } else {
                    // All checks passed, so every row's text is stored, with empty debit strings
                    // kept as they are. The felling value is copied without any bound check.
                    bean.reqBean.run {
                        feeWxScan = weichatPay
                        feeAliScan = aliPay
                        feeUnionScanNormal = unionPayHigh
                        feeUnionScanFavour = unionPayLow
                        feeUnionScanNormalDebit = unionDebitPayHigh
                        feeUnionScanFavourDebit = unionDebitPayLow
                        feeUnionFellingScanNormalDebit = requireView().findViewById<UIKitFormNumberStepViewNew3>(R.id.itemUnionFellingFee).getMText().toString()
                        return true
                    }
                }

            } else {
                ToastUtils.toast("请填写完费率")
            }
        }
        // Reached when bean.fee is null or the parse check above failed. bean.reqBean is left
        // unchanged in both cases.
        return false
    }
}
