/*
 * Sole query key for a write-off detail is its coinsGetCode.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * 核销详情查询条件
 */
class WriteOffReqParam {
    var coinsGetCode: String? = null//核销码
}
