package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 云闪付活动商户资料修改请求
 */
class ModifyUnionMerchantReq : PublicReq<ModifyUnionMerchantReqParam>()
