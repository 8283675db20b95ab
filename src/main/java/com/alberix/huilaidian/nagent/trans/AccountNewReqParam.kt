/*
 * Carries optional begin and end time strings, both defaulting to null.
 */
package com.alberix.huilaidian.nagent.trans

data class AccountNewReqParam(

    // 开始时间
    var beginTime : String?=null,

    // 结束时间
    var endTime : String?=null
)
