/*
 * Waits for the fragment's latch to reach zero, then posts an update to its handler. The update
 * fills the contact fragment from the merchant detail's contact info.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment

class ModifyAuthInfoUpdateContactInfo constructor(private val fragment: BaseFragment,
                                                  private val authMerchDetail: AuthSubmitMerchInfo?) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as AuthContactInfoFragment).updateDadaByContactInfo((authMerchDetail?.contactInfo))
        }
    }
}
