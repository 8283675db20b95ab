/*
 * Refreshes the itemPayByBank form row from the merchant status and the bank-card-fee config flag.
 * When both allow it, the row shows an action label in button color and becomes clickable through
 * BankCardAddClickListener. Otherwise it shows a hint-colored label.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.Constants
import com.alberix.huilaidian.nagent.util.onClick

import net.welvenia.android.uikit.form.UIKitFormItemText

internal class BankFeeStatusUpdater(val fragment: MerchantInfoIncomeMsgFragment) : () -> Unit {

    override fun invoke() {
        // A null mrchBean gives a null status, which fails the check and takes the else branch.
        val mrchStatus = fragment.mrchBean?.mrchStatus
        // bank card fee can only be opened for merchants in status 4 when the feature is enabled
        if (mrchStatus == 4
                && AppConfig.getBooleanValue(Constants.KEY_IS_SUPPORT_BANK_CARD_FEE, false)) {
            // The row is looked up again at each step. A missing row is skipped by ?., but
            // requireView and requireContext throw when the fragment has no view or context.
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)?.setText("去开通")
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)?.setTextColor(
                    fragment.requireContext().getColor(R.color.txt_btn_color))
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)?.onClick(BankCardAddClickListener(this))
        } else {
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)?.setText("未开通")
            fragment.requireView().findViewById<UIKitFormItemText>(R.id.itemPayByBank)?.setTextColor(
                    fragment.requireContext().getColor(R.color.txt_color_hint))
        }
    }
}
