/*
 * Waits in invoke for the fragment's latch to reach zero, then calls initUpdateData on the main
 * handler. A fragment that is not a StoreInfoFragment throws there.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment

class WaitStoreInfoTask(private val fragment: BaseFragment) : (() -> Unit){
    override fun invoke() {
        awaitAndPost()
    }

    private fun awaitAndPost(){
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val storeInfoFragment = fragment as StoreInfoFragment
            storeInfoFragment.initUpdateData()
        }
    }
}
