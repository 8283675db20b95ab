package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

/**
 * 短信验证码请求
 */
class SendMessageReq : PublicReq<SendMessReqBean>()
