package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 云闪付活动商户详情应答
 */
class UnionQueryDetailResp : PublicRsp<UnionMerchantDetail>()
