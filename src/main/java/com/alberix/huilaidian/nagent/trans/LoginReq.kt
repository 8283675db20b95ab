package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 登录
 */
class LoginReq : PublicReq<ReqContentBean>()
