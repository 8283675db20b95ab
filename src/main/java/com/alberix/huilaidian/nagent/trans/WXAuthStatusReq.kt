package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.WXAuthStatusReqBean

/**
 * 微信实名认证状态请求
 */
class WXAuthStatusReq : PublicReq<WXAuthStatusReqBean>()
