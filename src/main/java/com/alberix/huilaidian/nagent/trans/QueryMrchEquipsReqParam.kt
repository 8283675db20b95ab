/*
 * The merchant id is the only filter for the merchant equipment list.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 商户机具列表请求参数
 */
class QueryMrchEquipsReqParam {
    var mercId: String? = null
}
