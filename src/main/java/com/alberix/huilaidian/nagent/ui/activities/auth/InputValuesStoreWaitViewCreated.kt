/*
 * Blocks on the fragment's countDownLatch, then uses its mainHandler to run a task that passes
 * AuthStoreInfoFragment's getInputStoreValues result and the activity's storeInfo to
 * CopyUtils.copyField.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthStoreInfoFragment
import com.alberix.huilaidian.nagent.util.CopyUtils

class InputValuesStoreWaitViewCreated
constructor(
        private val fragment: BaseFragment,
        private val activity: ModifyAuthInfoActivity) : () -> Unit {

    override fun invoke() {
        fragment.countDownLatch.await()
        // invoke returns as soon as the task is queued, and the copy happens later on the
        // handler's thread.
        fragment.mainHandler.post{
            val authMerchDetail = (fragment as AuthStoreInfoFragment).getInputStoreValues()
            val merchDetail = activity.authMerchDetail.storeInfo
            CopyUtils.copyField(authMerchDetail, merchDetail)
       }
    }
}
