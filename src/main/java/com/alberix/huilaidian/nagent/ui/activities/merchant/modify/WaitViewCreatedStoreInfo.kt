/*
 * Waits on the store-info fragment's latch, then posts its initUpdateData call through the
 * fragment's handler; any fragment other than a StoreInfoFragment makes that posted cast throw.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.StoreInfoFragment

/**
 * Must run on a background thread, since await blocks until the view is created.
 */
class WaitViewCreatedStoreInfo(private val fragment: BaseFragment): Function0<Unit> {
    override fun invoke() {
        // Block until the fragment's view exists, then continue on the main thread
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as StoreInfoFragment).initUpdateData()
        }
    }
}
