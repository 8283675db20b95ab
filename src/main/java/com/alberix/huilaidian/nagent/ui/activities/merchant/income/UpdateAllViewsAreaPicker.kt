/*
 * Background task that refreshes the merchant-info fragment's area picker once its view is ready;
 * the fragment passed in must be a MerchantInfoFragment or the posted cast throws on the main
 * thread.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

internal class UpdateAllViewsAreaPicker(private val fragment: BaseFragment) : Function0<Unit> {
    override fun invoke() {
        // Blocks until the view exists; the area picker update is then posted to the main thread.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as MerchantInfoFragment).updateAreaPickerView()
        }
    }

}
