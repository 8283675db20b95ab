/*
 * Waits for the fragment's latch to reach zero, then posts a task to its mainHandler. The task
 * fills the store fragment from the merchant detail's store info.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthStoreInfoFragment

class ModifyAuthInfoUpdateStoreInfo constructor(private val fragment: BaseFragment,
                                                private val authMerchDetail: AuthSubmitMerchInfo?) : () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            (fragment as AuthStoreInfoFragment).updateDataByStoreInfo((authMerchDetail?.storeInfo))
        }
    }
}
