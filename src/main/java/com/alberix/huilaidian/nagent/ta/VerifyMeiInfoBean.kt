/*
 * Holds one merchant-info check for tracking; only merInfoType may be null, and the other fields
 * default to empty values.
 */
package com.alberix.huilaidian.nagent.ta

/**
 * 商户信息校验埋点：校验项、结果与失败原因
 */
class VerifyMeiInfoBean {
    var merInfoType: String? = null
    var verifyResult: MutableList<String> = mutableListOf()
    var actionResult: String = ""
    var failReason: String = ""
}
