/*
 * Background task for the modify screen's other-photos fragment: once the view exists it only
 * calls initUpdateData and builds no photo tiles, unlike the income-side tasks that first run
 * initPhotoView.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.OtherPhotoFragment

class WaitViewCreatedOtherPhotoData (private val fragment: BaseFragment): Function0<Unit>{
    override fun invoke() {
        // Block until the fragment's view exists, then continue on the main thread
        fragment.countDownLatch.await()
        // The cast requires an OtherPhotoFragment; any other BaseFragment throws on the main
        // thread.
        fragment.mainHandler.post {
            (fragment as OtherPhotoFragment).apply {
                initUpdateData()
            }
        }
    }
}
