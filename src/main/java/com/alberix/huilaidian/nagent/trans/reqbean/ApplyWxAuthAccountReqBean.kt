package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 微信实名认证申请请求数据
 */
class ApplyWxAuthAccountReqBean(
    var mrchNo: String? = null//商户号
) : ReqBean()
