/*
 * Merchant number, action type and code for e-sign verification.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 电子签约验证码请求参数
 */
class EsignReqParam {
    var mrchNo: String? = null//商户号
    var type: String? = null//1：发送验证码 2：校验验证码
    var authCode: String? = null//验证码
}
