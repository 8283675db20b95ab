/*
 * Phone number, country code and SMS type for a verification code.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 短信验证码请求数据
 */
class SendMessReqBean : ReqBean() {
    var phoneNo: String? = null//手机号
    var phoneCode: String? = null//国家区号
    var smsType: String? = null//短信类型
}
