package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.AuthUserInfoReqBean

/**
 * 实名认证、修改结算卡
 */
class AuthUserInfoReq : PublicReq<AuthUserInfoReqBean>()
