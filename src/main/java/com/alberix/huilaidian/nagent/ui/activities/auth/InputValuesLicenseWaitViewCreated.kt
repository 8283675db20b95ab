/*
 * Once the fragment's countDownLatch opens, posts a task that gathers
 * AuthBusinessLicenseFragment's license inputs and hands them, together with the activity's
 * businessLicenceInfo, to CopyUtils.copyField.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthBusinessLicenseFragment
import com.alberix.huilaidian.nagent.util.CopyUtils

class InputValuesLicenseWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        fragment.mainHandler.post{
            // The cast fails with ClassCastException if fragment is any other kind of
            // BaseFragment.
            val authMerchDetail = (fragment as AuthBusinessLicenseFragment).getInputLicenseInfo()
            val merchDetail = activity.authMerchDetail.businessLicenceInfo
            CopyUtils.copyField(authMerchDetail, merchDetail)
        }
    }
}
