/*
 * Waits on a SelectBankFragment's latch, then runs its initUpdateData on the main thread. It
 * throws if the fragment is another type.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

class SelectBankWaitAction(private val baseFragment: BaseFragment) : () -> Unit {
    override fun invoke() {
        baseFragment.countDownLatch.await()

        // The post runs only after the latch reaches zero.
        baseFragment.mainHandler.post {
            (baseFragment as SelectBankFragment).initUpdateData()
        }
    }

}
