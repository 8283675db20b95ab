/*
 * Waits on the fragment's countDownLatch, then posts a call to
 * AuthBusinessLicenseFragment.initFocusView with the activity's focusableViews.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthBusinessLicenseFragment

class FocusViewLicenseWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        // Because await blocks, invoke must not run on the thread whose work releases this latch.
        fragment.countDownLatch.await()
        fragment.mainHandler.post{
            (fragment as AuthBusinessLicenseFragment).initFocusView(activity.focusableViews)
        }
    }
}
