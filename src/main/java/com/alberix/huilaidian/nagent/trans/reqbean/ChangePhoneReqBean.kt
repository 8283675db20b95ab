/*
 * Phone-change payload in which modifyReason alone is non-null, starting as an empty string.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 修改登录手机号
 */
class ChangePhoneReqBean : ReqBean() {
    var oldPhoneNo: String? = null
    var newPhoneNo: String? = null
    var idCardNo: String? = null
    var verifyCode: String? = null
    var newPasswd: String? = null
    var modifyReason: String = ""
}
