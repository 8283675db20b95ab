/*
 * After the fragment's countDownLatch opens, posts a task to its mainHandler that takes the values
 * entered in AuthCertificateFragment and passes them, with the activity's
 * authMerchDetail.certificateInfo, to CopyUtils.copyField.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthCertificateFragment
import com.alberix.huilaidian.nagent.util.CopyUtils

class InputValuesCertificateWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        // invoke blocks here, then returns before the copy runs.
        fragment.countDownLatch.await()
        fragment.mainHandler.post{
            val authMerchDetail = (fragment as AuthCertificateFragment).getInputCertificateValues()
            val merchDetail = activity.authMerchDetail.certificateInfo
            CopyUtils.copyField(authMerchDetail, merchDetail)
        }
    }
}
