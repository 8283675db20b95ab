package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.ApplyWxAuthAccountReqBean

/**
 * 微信实名认证申请请求
 */
class ApplyWxAuthAccountReq : PublicReq<ApplyWxAuthAccountReqBean>()
