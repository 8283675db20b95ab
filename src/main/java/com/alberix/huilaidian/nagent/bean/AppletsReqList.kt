/*
 * Request payload carrying the list of applet id and version pairs.
 */
package com.alberix.huilaidian.nagent.bean

data class AppletsReqList(
    /**
     * 小程序清单
     */
    var appletsIdList: List<AppletsReqParam>? = null,

)
