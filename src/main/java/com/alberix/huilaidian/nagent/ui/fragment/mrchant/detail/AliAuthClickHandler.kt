/*
 * Handles a click based on the Ali auth status fixed at construction. An uncommitted status
 * submits the auth, and a to-be-confirmed status opens the service dialog with false.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

import com.alberix.huilaidian.nagent.common.AliAuthStatus

internal class AliAuthClickHandler(private val status: AliAuthStatus,
                                   private val fragment: MerchantInfoIncomeMsgFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        // The status is never read again, so a stale status or any other value makes the click do
        // nothing.
        when (status) {
            AliAuthStatus.UN_COMMIT -> {
                fragment.submitAliAuth()
            }
            AliAuthStatus.TO_BE_CONFIRM -> {
                fragment.showAliAuthServiceDialog(false)
            }
            else -> {
            }
        }
    }
}
