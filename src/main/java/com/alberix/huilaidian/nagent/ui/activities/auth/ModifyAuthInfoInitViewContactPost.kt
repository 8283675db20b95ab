/*
 * Runs on the fragment's handler and replaces the contact fragment's onSelectMerchantType with a
 * listener that forwards to the activity.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

import com.alberix.huilaidian.nagent.ui.fragment.auth.AuthContactInfoFragment

class ModifyAuthInfoInitViewContactPost constructor(val parent: ModifyAuthInfoInitViewContact): Runnable {
    override fun run() {
        (parent.fragment as AuthContactInfoFragment).onSelectMerchantType = ModifyAuthInfoSelectMerchantTypeListener(this)
    }
}
