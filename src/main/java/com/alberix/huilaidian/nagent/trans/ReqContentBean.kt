/*
 * Login, password recovery and password change share this ReqBean payload, and any field left
 * unset keeps its null default.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.trans.reqbean.DeviceInfo
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean

/**
 * 登录、找回与修改密码的请求内容
 */
class ReqContentBean : ReqBean() {
    var phoneNo: String? = null
    var passwd: String? = null
    /**
     * oldPasswd and newPasswd form the pair for a password change.
     */
    var oldPasswd: String? = null
    var newPasswd: String? = null
    var verifyCode: String? = null
    var deviceInfo: DeviceInfo? = null
}
