/*
 * Runs after the license fragment's latch releases: it initializes the view data, then makes the
 * license-name field copy its value into other fragments when it loses focus.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

class LicenseFocusPostTask(val owner: LicenseWaitTask):Runnable{
    override fun run() {
        (owner.fragment as LicenseFragment).run {
            initViewData()
            // On focus loss, a name of 1 to 20 characters fills the merchant and store names only
            // if they are empty. It always overwrites the settlement bank name when
            // isSettToPublic() is true.
            inputLicName?.setOnFocusChangeListener { v, hasFocus ->
                if(!hasFocus){
                    owner.activity.getLicName()?.let {licName->
                        if(!(licName.isNullOrEmpty()||licName.length>20)){
                            if (owner.activity.fragmentMerchantInfo?.getMrchName().isNullOrEmpty()){
                                owner.activity.fragmentMerchantInfo?.setMrchName(licName)
                            }
                            if(owner.activity.fragmentStore?.storeName.isNullOrEmpty()){
                                owner.activity.fragmentStore?.storeName = licName
                            }

                            if(inComeBean.merchReqBean?.isSettToPublic() == true){
                                owner.activity.fragmentSettle?.settAccBankName = licName
                            }

                        }

                    }

                }
            }
        }

    }
}
