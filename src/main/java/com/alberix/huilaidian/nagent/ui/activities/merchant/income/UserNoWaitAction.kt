/*
 * Waits for a UserNoFragment's latch to reach zero, then on the main thread gives it the
 * activity's focusable views.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment

class UserNoWaitAction(
    private val baseFragment: BaseFragment,
    private val activity: InputSmallMrchInfoActivity
) : () -> Unit {
    override fun invoke() {
        baseFragment.countDownLatch.await()

        // The cast throws if the fragment is not a UserNoFragment.
        baseFragment.mainHandler.post {
            (baseFragment as UserNoFragment).initFocusableViews(activity.focusableViews)
        }
    }
}
