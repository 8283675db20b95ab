/*
 * Background task for the modify screen's merchant-info fragment. Once its view exists, it loads
 * the view data and registers the host's focusable views. It then adds focus-loss listeners that
 * copy the merchant name and phone into the store fragment, reading the host's current value each
 * time focus leaves.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.modify

import com.alberix.huilaidian.nagent.ui.fragment.BaseFragment
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

/**
 * Runs off the main thread: invoke blocks on the fragment's latch, so calling it on the main
 * thread would stall the UI until the view is created.
 */
class WaitViewCreatedMerchantInfo(private val fragment: BaseFragment, private val hostActivity: ModifyMerchantBasicInfoActivity): Function0<Unit> {
    override fun invoke() {
        // Block until the fragment's view exists, then continue on the main thread
        fragment.countDownLatch.await()
        fragment.mainHandler.post {

            (fragment as MerchantInfoFragment).apply {

                initViewData()

                initFocusableViews(hostActivity.inComeBean.focusableViews)

                getInputMrchName()?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        // The store name is not checked first, so it is overwritten on every focus
                        // loss. For example, "Shop A" replaces whatever was there, while a
                        // 21-character name leaves the previous store name untouched.
                        hostActivity.getMrchName()?.let {
                            // Names longer than 20 characters, or empty ones, are never copied
                            // into the store.
                            if (it.isNotEmpty() && it.length <= 20) {
                                hostActivity.fragmentStore?.storeName = it
                            }
                        }
                    }
                }

                getInputMrchPhone()?.setOnFocusChangeListener { v, hasFocus ->
                    if (!hasFocus) {
                        // A null phone from the host, or a missing store fragment, skips the copy
                        // entirely.
                        hostActivity.getMrchPhoneNo()?.let {
                            // Copies the merchant phone only while the store phone is still null
                            // or empty, so a number already set is kept.
                            if (it.isNotEmpty() && (hostActivity.fragmentStore?.storePhoneNo.isNullOrEmpty())) {
                                hostActivity.fragmentStore?.storePhoneNo = it
                            }
                        }
                    }
                }
            }
        }
    }
}
