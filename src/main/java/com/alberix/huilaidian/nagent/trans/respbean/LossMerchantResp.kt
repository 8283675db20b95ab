package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 查询流失商户返回实体
 */
class LossMerchantResp: PublicRsp<LossMerchantRespParam>()
