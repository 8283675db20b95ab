/*
 * Collects the contact details entered in AuthContactInfoFragment and passes them, with the
 * activity's authMerchDetail.contactInfo, to CopyUtils.copyField after the fragment's latch opens,
 * using its mainHandler.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment
import com.alberix.huilaidian.nagent.util.CopyUtils

class InputValuesContactWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post{
            val authMerchDetail = (fragment as AuthContactInfoFragment).getInputContactInfo()
            // contactInfo is read when the posted task runs, so it reflects the activity's state
            // at that moment.
            val merchDetail = activity.authMerchDetail.contactInfo
            CopyUtils.copyField(authMerchDetail, merchDetail)
        }
    }
}
