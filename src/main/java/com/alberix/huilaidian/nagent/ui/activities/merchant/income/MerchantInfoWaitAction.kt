/*
 * Waits for a MerchantInfoFragment's latch to reach zero, then on the main thread hands it the
 * activity's focusable views and initialises its view data.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

class MerchantInfoWaitAction(
    private val baseFragment: BaseFragment,
    private val activity: InputSmallMrchInfoActivity
) : () -> Unit {
    override fun invoke() {
        baseFragment.countDownLatch.await()

        // Posting here moves the view work back to the UI thread after the blocking wait.
        baseFragment.mainHandler.post {
            (baseFragment as MerchantInfoFragment).let {
                it.initFocusableViews(activity.focusableViews)
                it.initViewData()
            }
        }
    }
}
