/*
 * Callback that passes a Wx auth status response, from the submit started by WxAuthClickHandler,
 * to that handler's fragment.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import com.alberix.huilaidian.nagent.trans.auth.WxAuthStatusRspParam

internal class WxAuthStatusCallback(private val handler: WxAuthClickHandler) : (WxAuthStatusRspParam) -> Unit {

    override operator fun invoke(rspParam: WxAuthStatusRspParam) {
        handler.fragment.weChatAuthorizationStatusUpdated(rspParam)
    }
}
