/*
 * Describes one uni-app by appid, name and version; every field may be null.
 */
package com.alberix.huilaidian.nagent.uni.module

data class UniAppInfo(
    var appid: String? = null,
    var name: String? = null,
    var version: String? = null
)
