package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import android.view.View

import com.alberix.huilaidian.nagent.common.WXAuthStatus

/**
 * Click handler that reads the Wx auth status at click time. An uncommitted status submits through
 * the presenter with a WxAuthStatusCallback, and to-be-confirmed shows the code dialog.
 */
internal class WxAuthClickHandler(val fragment: MerchantInfoIncomeMsgFragment) : (View) -> Unit {

    override fun invoke(view: View) {
        // A null wxAuthRespParam, or any other code, matches no branch.
        when (fragment.wxAuthRespParam?.authStatus) {
            WXAuthStatus.UN_COMMIT.code -> {
                fragment.presenter.applyWxSubmit(fragment.mrchNo, WxAuthStatusCallback(this))
            }
            WXAuthStatus.TO_BE_CONFIRM.code -> {
                fragment.showDialog("查看认证码")
            }
        }
    }
}
