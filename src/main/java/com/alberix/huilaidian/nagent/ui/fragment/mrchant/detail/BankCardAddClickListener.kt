/*
 * Click listener that opens the add-bank-card screen only when the updater's fragment is hosted by
 * a MerchantDetailActivity. With any other host the click is ignored.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

import com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.MerchantDetailActivity

internal class BankCardAddClickListener(private val updater: BankFeeStatusUpdater) : (View) -> Unit {

    override fun invoke(view: View) {
        val activity = updater.fragment.requireActivity()
        if (activity is MerchantDetailActivity) {
            activity.gotoAddBankCardActivity()
        }
    }
}
