package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 微信实名认证状态请求数据
 */
class WXAuthStatusReqBean(
    var mrchNo: String? = null//商户号
) : ReqBean()
