package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 电子签约验证码应答
 */
class ESiginResp : PublicRsp<ESiginRespParam>()
