/*
 * Runs after the merchant-info fragment's latch releases: it initializes the views and marks the
 * focusable ones. Then it copies the merchant name and phone into the store fragment when those
 * fields lose focus.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.MerchantInfoFragment

//商户信息失去焦点postTask
class MerchantFocusPostTask(val owner: MerchantWaitTask) : Runnable {
    override fun run() {
        (owner.fragment as MerchantInfoFragment).run {
            initViewData()
            initFocusableViews(owner.activity.inComeBean.focusableViews)
            // A name of 1 to 20 characters overwrites the store name, even if one was already
            // entered.
            getInputMrchName()?.setOnFocusChangeListener { v, hasFocus ->
                if (!hasFocus) {
                    owner.activity.getMrchName()?.let {
                        if (!(it.isNullOrEmpty() || it.length > 20)) {
                            owner.activity.fragmentStore?.storeName = it
                        }
                    }

                }
            }

            // A non-empty phone fills the store phone only while the store phone is still empty.
            getInputMrchPhone()?.setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus) {
                    owner.activity.getMrchPhoneNo()?.let {
                        if (!it.isNullOrEmpty()) {
                            if (owner.activity.fragmentStore?.storePhoneNo.isNullOrEmpty()) {
                                owner.activity.fragmentStore?.storePhoneNo = it
                            }

                        }
                    }


                }
            }
        }


    }
}
