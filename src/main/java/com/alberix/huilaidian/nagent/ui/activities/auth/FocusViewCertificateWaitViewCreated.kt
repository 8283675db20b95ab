/*
 * Blocks until the fragment's countDownLatch opens, then posts to its mainHandler a task that
 * hands the activity's focusableViews to AuthCertificateFragment.initFocusView.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthCertificateFragment

class FocusViewCertificateWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        // invoke returns once the task is posted; the cast throws ClassCastException unless
        // fragment is an AuthCertificateFragment.
        fragment.mainHandler.post{
            (fragment as AuthCertificateFragment).initFocusView(activity.focusableViews)
        }
    }
}
