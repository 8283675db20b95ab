package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 电子签约验证码请求
 */
class EsignReq : PublicReq<EsignReqParam>()
