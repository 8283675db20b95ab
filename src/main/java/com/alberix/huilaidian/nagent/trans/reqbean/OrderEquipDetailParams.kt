/*
 * Holds filters for an order equipment detail request.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * Data-class equality covers only these constructor fields, not state inherited from ReqBean.
 */
data class OrderEquipDetailParams(
    var orderNo: String?= null,
    var beginTime: String? = null,
    var endTime: String? = null,
    var mrchName: String? = null,
    var mrchPhoneNo: String? = null,
    var mrchNo: String?= null
) : ReqBean()
