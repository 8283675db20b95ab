/*
 * Background task that, once the fragment's latch opens, posts a refresh of the fragment's default
 * views to the main thread; the fragment must be a UserNoFragment.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.UserNoFragment

internal class UpdateAllViewsUserNoDefaults(private val fragment: BaseFragment) : Function0<Unit> {
    override fun invoke() {
        // Waits for the view, so callers must not run this on the main thread.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as UserNoFragment).updateDefaultViews()
        }
    }

}
