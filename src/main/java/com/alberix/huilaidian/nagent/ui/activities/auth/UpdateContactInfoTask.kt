package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment

/**
 * Waits until the fragment's view is created, then fills it on the main thread.
 */
class UpdateContactInfoTask(
    val fragment: BaseFragment,
    private val info: AuthSubmitMerchInfo?
) : () -> Unit {

    override fun invoke() {
        // Blocks the calling thread until the fragment's view exists, so it must not run on the
        // main thread.
        fragment.countDownLatch.await()
        // Null info yields null contact data; the cast requires an AuthContactInfoFragment.
        fragment.mainHandler.post {
            (fragment as AuthContactInfoFragment).updateDadaByContactInfo(
                info?.contactInfo
            )
        }
    }
}
