/*
 * On focus loss, copies the license name into the merchant name, store name and settlement account
 * name of the activity's fragments. Being a (View, Boolean) function, it can serve as a
 * focus-change callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import android.view.View
import com.alberix.huilaidian.nagent.ui.fragment.mrchant.income.LicenseFragment

class LicenseFocusListener(private val licenseFragment: LicenseFragment, private val activity: InputMrchInfoActivity) :
    ((View, Boolean) -> Unit) {
    override fun invoke(v: View, focus: Boolean) {
        if (!focus) {/*失去焦点*/
            val licName = activity.getLicName()
            if (!licName.isNullOrEmpty() && licName.length <= 20) {//名称不超过20个字符时才自动填充
                var str = activity.fragmentMerchantInfo?.getMrchName()
                // Merchant and store names are filled only while empty, and a 21-character license
                // name fills nothing.
                if (str.isNullOrEmpty()) {
                    activity.fragmentMerchantInfo?.setMrchName(licName)
                }
                str = activity.fragmentStore?.storeName
                if (str.isNullOrEmpty()) {
                    activity.fragmentStore?.storeName = licName
                }
                val merchReqBean = licenseFragment.inComeBean.merchReqBean
                if (merchReqBean != null) {
                    // The settlement account name is overwritten whatever it held.
                    if (merchReqBean.isSettToPublic()) {
                        activity.fragmentSettle?.settAccBankName = licName
                    }
                }
            }
        }
    }
}
