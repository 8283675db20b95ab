/*
 * String constants naming app events, such as connecting a device host, getting the position or
 * user info, logging out and opening a native page.
 */
package com.alberix.huilaidian.nagent.uni.module

object AppEvent {
    const val NAME_CONNECT_DEVICE_HOST = "connectDeviceHost"
    const val GET_POSITION = "getPosition"
    const val NAME_GET_USER_INFO = "getUserInfo"
    const val NAME_LOGOUT = "logout"
    const val SHARE_MERCHANT_STEP = "shareMerchantStep"
    const val NAME_OPEN_NATIVE_PAGE = "openNativePage"
}
