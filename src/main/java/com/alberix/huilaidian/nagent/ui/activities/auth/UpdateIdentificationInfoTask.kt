/*
 * Waits on the identification fragment's latch, then posts a main-thread update from the merchant
 * info, the selected merchant type and authType.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthIdentificationInfoFragment

/**
 * Waits until the fragment's view is created, then fills it on the main thread.
 */
class UpdateIdentificationInfoTask(
    private val fragment: BaseFragment,
    private val activity: ModifyAuthInfoActivity,
    private val info: AuthSubmitMerchInfo?
) : () -> Unit {

    override fun invoke() {
        // invoke blocks its caller until the latch reaches zero.
        fragment.countDownLatch.await()
        // A null info passes a null identificationInfo, and any other fragment type fails the
        // cast.
        fragment.mainHandler.post {
            (fragment as AuthIdentificationInfoFragment).updateDataByIdentificationInf(
                info?.identificationInfo,
                activity.selectMerchantType,
                activity.authType
            )
        }
    }
}
