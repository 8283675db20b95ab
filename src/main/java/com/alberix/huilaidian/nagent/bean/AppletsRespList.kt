/*
 * Response payload listing the applets reported as updated, with their details.
 */
package com.alberix.huilaidian.nagent.bean

data class AppletsRespList(
    /**
     * 小程序更新清单
     */
    var appletsIdUpdatedList: List<AppletsRespParam>? = null,

)
