/*
 * Does the same forwarding as WxAuthStatusCallback but is bound to WxAuthSubmitClickHandler. Each
 * response goes to weChatAuthorizationStatusUpdated on its fragment.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant.detail

import com.alberix.huilaidian.nagent.trans.auth.WxAuthStatusRspParam

internal class WxAuthStatusUpdateCallback(private val handler: WxAuthSubmitClickHandler) : (WxAuthStatusRspParam) -> Unit {

    override fun invoke(rspParam: WxAuthStatusRspParam) {
        handler.fragment.weChatAuthorizationStatusUpdated(rspParam)
    }
}
