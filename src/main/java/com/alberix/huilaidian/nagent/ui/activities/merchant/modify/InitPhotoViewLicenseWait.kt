/*
 * Waits until the fragment's latch reaches zero, then posts work to its mainHandler. That work
 * builds the license photo view from the fragment's own inComeBean photo list.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

internal class InitPhotoViewLicenseWait(
        val fragment: BaseFragment,
        /** 修改商家信息的Activity */
        private val activity: ModifyMerchantBasicInfoActivity
) : () -> Unit {
    override fun invoke() {
        // Blocks the calling thread until the count reaches zero.
        fragment.countDownLatch.await()
        fragment.mainHandler.post(object : Runnable {
            override fun run() {
                // Throws ClassCastException unless the fragment passed in is a LicenseFragment.
                // The callback hands each entry to the activity's showChooseDialog.
                val licenseFragment = fragment as LicenseFragment
                licenseFragment.initPhotoView(
                        licenseFragment.inComeBean.photoImgList
                ) { _, bean ->
                    activity.showChooseDialog(bean)
                }
            }
        })
    }
}
