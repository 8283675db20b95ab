/*
 * Filters for the app config list request, both defaulting to null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AppConfigListReqParam(
    var appType:String? = null,
    var orgCode:String? = null
)
