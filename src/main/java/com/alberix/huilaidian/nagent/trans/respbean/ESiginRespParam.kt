/*
 * Signing status alongside errCode and errMsg, all nullable strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 电子签约结果
 */
class ESiginRespParam {
    var status: String? = null//1：签约成功
    var errCode: String? = null
    var errMsg: String? = null
}
