/*
 * Plain fields are serialized, while the transient Show copies stay local.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 实名认证：*Show 为明文，发送前加密到对应字段
 */
class AuthUserInfoReqBean : ReqBean() {
    var realName: String? = null
    var idCardNo: String? = null
    var bankCardNo: String? = null
    /**
     * Transient backing fields are skipped by serializers that honour the JVM transient modifier.
     */
    @Transient var realNameShow: String? = null
    @Transient var idCardNoShow: String? = null
    @Transient var bankCardNoShow: String? = null
}
