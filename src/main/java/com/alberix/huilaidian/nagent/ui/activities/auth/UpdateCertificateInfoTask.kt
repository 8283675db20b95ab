/*
 * Blocks until the certificate fragment's latch opens, then posts to the main thread an update
 * that fills that fragment from the merchant info and the activity's selected merchant type.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.auth.AuthCertificateInfo
import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthCertificateFragment

/**
 * Waits until the fragment's view is created, then fills it on the main thread.
 */
class UpdateCertificateInfoTask(
    private val fragment: BaseFragment,
    private val activity: ModifyAuthInfoActivity,
    private val info: AuthSubmitMerchInfo?
) : () -> Unit {

    override fun invoke() {
        // invoke blocks its caller until the latch reaches zero.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            // A null info or certificate falls back to an empty AuthCertificateInfo.
            val certificateInfo = info?.certificateInfo ?: AuthCertificateInfo()
            (fragment as AuthCertificateFragment).updateViewDataByCertification(
                certificateInfo,
                activity.selectMerchantType
            )
        }
    }
}
