/*
 * Parameters for an open-card statistics query: a query type and a user name, both null by
 * default.
 */
package com.alberix.huilaidian.nagent.trans.respbean

data class OpenCardStatisticsReqParam (
    /**
     * 查询类型
     */
     var queryType:String?=null,

    /**
     * 查询的用户名
     */
     var userName:String?=null,
)
