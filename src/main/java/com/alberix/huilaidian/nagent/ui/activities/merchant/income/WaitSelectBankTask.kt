/*
 * Waits in invoke for the fragment's latch to reach zero, then runs initUpdateData on the main
 * handler, casting the fragment to SelectBankFragment there.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

class WaitSelectBankTask(private val fragment: BaseFragment) :(() -> Unit) {
    override fun invoke() {
        awaitAndPost()
    }

    private fun awaitAndPost() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val selectFragment = fragment as SelectBankFragment
            selectFragment.initUpdateData()
        }
    }
}
