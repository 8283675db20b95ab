/*
 * Defers AuthIdentificationInfoFragment.initFocusView until the fragment's countDownLatch opens,
 * then runs it through the fragment's mainHandler with the activity's focusableViews.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthIdentificationInfoFragment

class FocusViewIdentificationWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        // Posting queues the call on the handler's thread, and activity.focusableViews is read
        // only when that task runs.
        fragment.mainHandler.post{
            (fragment as AuthIdentificationInfoFragment).initFocusView(activity.focusableViews)
       }
    }
}
