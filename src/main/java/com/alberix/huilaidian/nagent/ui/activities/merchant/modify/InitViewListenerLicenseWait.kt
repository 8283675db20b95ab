/*
 * After the latch reaches zero, posts work to the mainHandler that fills the license fragment's
 * views. It also makes the license name field, on losing focus, copy its name into the merchant
 * and store names when those are empty.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

internal class InitViewListenerLicenseWait(
        val fragment: BaseFragment,
        /** 修改商家信息的Activity */
        private val activity: ModifyMerchantBasicInfoActivity
) : () -> Unit {
    override fun invoke() {
        // Blocks until the count reaches zero, so the fragment's views are set up before they are
        // touched.
        fragment.countDownLatch.await()
        fragment.mainHandler.post(object : Runnable {
            override fun run() {
                val licenseFragment = fragment as LicenseFragment
                // This runs before the listener is set, and the cast throws unless the fragment is
                // a LicenseFragment.
                licenseFragment.initViewData()
                //商户资料页-商家名称的焦点变化监听
                licenseFragment.inputLicName?.setOnFocusChangeListener { _, focus ->
                    if (!focus) {
                        val licName = activity.getLicName()
                        // A name over 20 characters is never copied. For example, a 25-character
                        // name leaves both fields alone, while a 12-character one fills each field
                        // that is null or empty.
                        if (!licName.isNullOrEmpty() && licName.length <= 20) {
                            // Existing text is kept, and nothing happens if either fragment is
                            // null.
                            if (activity.fragmentMerchantInfo?.getMrchName().isNullOrEmpty()) activity.fragmentMerchantInfo?.setMrchName(licName)
                            if (activity.fragmentStore?.storeName.isNullOrEmpty()) activity.fragmentStore?.storeName = licName
                        }
                    }
                }
            }
        })
    }
}
