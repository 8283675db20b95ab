/*
 * Click handler that submits Wx auth for the fragment's mrchNo without first checking the status,
 * unlike WxAuthClickHandler.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

internal class WxAuthSubmitClickHandler(val fragment: MerchantInfoIncomeMsgFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.presenter.applyWxSubmit(fragment.mrchNo, WxAuthStatusUpdateCallback(this))
    }
}
