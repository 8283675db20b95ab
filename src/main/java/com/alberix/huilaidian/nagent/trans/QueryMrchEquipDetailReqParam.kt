/*
 * Identifies one terminal by merchant id, terminal number and equipment type.
 */
package com.alberix.huilaidian.nagent.trans

/**
 * 机具详情请求参数
 */
class QueryMrchEquipDetailReqParam {
    var mercId: String? = null
    var trmNo: String? = null
    var eqmType: String? = null
}
