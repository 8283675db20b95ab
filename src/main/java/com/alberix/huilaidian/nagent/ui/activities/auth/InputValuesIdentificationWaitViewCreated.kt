/*
 * Waits for the fragment's countDownLatch, then on its mainHandler reads getInputIdentifyValues
 * from AuthIdentificationInfoFragment and passes the result and the activity's identificationInfo
 * to CopyUtils.copyField.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthIdentificationInfoFragment
import com.alberix.huilaidian.nagent.util.CopyUtils

class InputValuesIdentificationWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post{
            // Reading the inputs is deferred to the posted task, so it runs on the handler's
            // thread after the latch has opened.
            val authMerchDetail = (fragment as AuthIdentificationInfoFragment).getInputIdentifyValues()
            val merchDetail = activity.authMerchDetail.identificationInfo
            CopyUtils.copyField(authMerchDetail, merchDetail)
        }
    }
}
