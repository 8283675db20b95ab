/*
 * Carries the merchant number, merchant status and intake serial returned after a data change
 * request.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 商户资料变更申请结果
 */
class ModifyRsp {
    var mrchNo: String? = null//商户号
    var mrchStatus: String? = null//商户状态
    var incomLogNo: String? = null//进件流水号
}
