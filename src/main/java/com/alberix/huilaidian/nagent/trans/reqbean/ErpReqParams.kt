/*
 * Merchant number and sync type for an ERP filing sync.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 商户 ERP 报备同步请求参数
 */
class ErpReqParams {
    var mrchNo: String? = null//商户号
    var syncType: String? = null//1：开户同步 2：密钥同步
}
