/*
 * Background task that fills the bank-selection fragment with its default data after the
 * fragment's latch opens, handing that UI update to the main thread through the fragment's own
 * handler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

internal class UpdateAllViewsBankDefaults(private val fragment: BaseFragment) : Function0<Unit> {
    override fun invoke() {
        // Blocks until the view exists; the cast requires a SelectBankFragment or it throws.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as SelectBankFragment).updateDefaultData()
        }
    }

}
