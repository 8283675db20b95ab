package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.trans.auth.AuthSubmitMerchInfo
import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthBusinessLicenseFragment

/**
 * Waits until the fragment's view is created, then fills it on the main thread.
 */
class UpdateLicenseInfoTask(
    private val fragment: BaseFragment,
    private val info: AuthSubmitMerchInfo?
) : () -> Unit {

    override fun invoke() {
        // Blocks until the fragment's latch is counted down; running this on the main thread would
        // stall it forever.
        fragment.countDownLatch.await()
        // The cast fails unless the fragment is an AuthBusinessLicenseFragment; null info passes
        // null license data.
        fragment.mainHandler.post {
            (fragment as AuthBusinessLicenseFragment).updateDataByLicenseInfo(
                info?.businessLicenceInfo
            )
        }
    }
}
