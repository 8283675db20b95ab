/*
 * Waits on the fragment's countDownLatch, then posts AuthContactInfoFragment.initSelectMrchType
 * with the merchantType string fixed at construction.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment

class MerchantTypeWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val merchantType: String) : () -> Unit {

    override fun invoke() {
        // Blocks the calling thread until the latch is released.
        fragment.countDownLatch.await()
        fragment.mainHandler.post{
            (fragment as AuthContactInfoFragment).initSelectMrchType(merchantType)
        }
    }

}
