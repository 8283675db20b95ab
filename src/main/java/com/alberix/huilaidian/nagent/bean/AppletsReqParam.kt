/*
 * The id and version of one applet entry in that request list.
 */
package com.alberix.huilaidian.nagent.bean

data class AppletsReqParam(
    /**
     * 小程序id
     */
    var appletsId: String? = null,

    /**
     * 小程序version
     */
    var appletsVersion: String? = null,

)
