package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.ChangePhoneReqBean

/**
 * 修改登录手机号
 */
class ChangePhoneNoReq : PublicReq<ChangePhoneReqBean>()
