/*
 * Body of the app config list response: config entries plus a display flag kept as a string.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class AppConfigListRespParam(
    var data:List<AppConfigParam>? = null,
    var isDisplay:String? = null
)
