/*
 * Waits on the fragment's latch, then posts a call that sets up the certificate fragment's photo
 * views. That call passes the activity's photo list, its click listener and a merchant type.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthCertificateFragment

class ModifyAuthInfoInitCertificatePhotoView constructor(private val fragment: BaseFragment,
                                                         private val activity: ModifyAuthInfoActivity,
                                                         private val selectMerchantType: String): () -> Unit {
    override fun invoke() {
        fragment.countDownLatch.await()
        // The merchant type is the one captured at construction, not re-read from the activity, so
        // a later change in the activity does not reach this call.
        fragment.mainHandler.post {
            (fragment as AuthCertificateFragment).initPhotoView(activity.photoImgList, activity.imgOnClickListener, selectMerchantType)
        }
    }
}
