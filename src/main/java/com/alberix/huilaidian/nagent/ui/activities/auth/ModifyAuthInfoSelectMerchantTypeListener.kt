/*
 * Forwards each merchant type picked in the contact fragment to the activity's
 * updateSelectMerchType, reaching the activity through two parent links.
 */
package com.alberix.huilaidian.nagent.ui.activities.auth

class ModifyAuthInfoSelectMerchantTypeListener constructor (private val parent: ModifyAuthInfoInitViewContactPost): (String) -> Unit {
    override fun invoke(merchantType: String) {
        parent.parent.activity.updateSelectMerchType(merchantType)
    }
}
