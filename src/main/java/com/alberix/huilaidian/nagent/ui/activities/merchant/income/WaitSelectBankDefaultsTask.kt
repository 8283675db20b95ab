/*
 * After the fragment's latch opens, this enables sub-branch selection and refreshes a
 * SelectBankFragment's defaults on the main handler.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.SelectBankFragment

class WaitSelectBankDefaultsTask(val fragment: BaseFragment) : (() -> Unit){
    override fun invoke() {
        awaitAndPost()
    }

    private fun awaitAndPost(){
        // Blocks the caller, so invoking this on the thread that counts the latch down would never
        // return.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val selectBankFragment = fragment as SelectBankFragment
            selectBankFragment.canSelectSubBranch = true
            selectBankFragment.updateDefaultData()
        }
    }
}
