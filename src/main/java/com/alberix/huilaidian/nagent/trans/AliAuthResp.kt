package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 支付宝商家特殊资质认证上传响应
 */
class AliAuthResp : PublicRsp<AliAuthRespParam>()
