/*
 * Carries the lost-merchant search filters and paging values that LossMerchantReq wraps as its
 * payload.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * Every field defaults to null, and paging values are strings rather than numbers.
 */
data class LossMerchantReqParam(
    var keyWord: String? = null,      //关键字
    var lostDaysList: List<String>? = null, //流失天数
    var page: String? = null,         //页码
    var pageSize: String? = null,     //每页数量
)
