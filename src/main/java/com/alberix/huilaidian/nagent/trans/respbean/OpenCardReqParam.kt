package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 开卡记录查询请求参数
 * @Description 开卡记录查询请求参数
 *
 */
data class OpenCardReqParam(
    var userName: String? = null,//手机机主名称

    var currentPage: String? = "1",

    var pageSize: String? = "15",

    var openCardStatus: String? = null ,//开卡状态

    var acceptStatus: String? = null //接受状态
)
