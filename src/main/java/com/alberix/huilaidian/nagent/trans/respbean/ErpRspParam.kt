/*
 * Holds the outcome of syncing a merchant to the ERP system, as coded strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 商户 ERP 报备同步结果
 */
class ErpRspParam {
    var syncType: String? = null//1：开户同步 2：密钥同步
    var syncStatus: String? = null//1：成功 2：失败
    var erpMsg: String? = null//同步信息
}
