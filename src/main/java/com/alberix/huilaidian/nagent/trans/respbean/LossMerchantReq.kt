package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 查询流失商户请求实体
 */
class LossMerchantReq : PublicReq<LossMerchantReqParam>()
