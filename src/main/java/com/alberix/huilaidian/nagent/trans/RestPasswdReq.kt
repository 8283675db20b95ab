package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 修改登录密码
 */
class RestPasswdReq : PublicReq<ReqContentBean>()
