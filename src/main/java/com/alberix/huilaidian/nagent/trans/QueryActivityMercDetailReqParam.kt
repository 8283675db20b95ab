/*
 * Sends a single merchant number to query that merchant's subsidy limits.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 商户补贴限额查询条件
 */
class QueryActivityMercDetailReqParam {
    var mercNo: String? = null//商户号
}
