package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 支付宝商家特殊资质认证上传请求
 */
class AliAuthReq : PublicReq<AliAuthReqParam>()
