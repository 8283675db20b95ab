/*
 * Waits for the fragment's latch, then posts to its main handler to fill the license photo views,
 * reading the photo list from the license fragment's own inComeBean rather than the activity's.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

class LicensePhotoTask (private val fragment: BaseFragment, private val activity: InputMrchInfoActivity) : Function0<Unit> {
    override fun invoke() {
        // await blocks the calling thread until the latch reaches zero, so invoke belongs on a
        // background thread.
        fragment.countDownLatch.await()
        fragment.mainHandler.post {
            val licenseFragment = fragment as LicenseFragment
            licenseFragment.initPhotoView(licenseFragment.inComeBean.photoImgList) { _, photoImageBean ->
                activity.showChooseDialog(photoImageBean)
            }
        }
    }
}
