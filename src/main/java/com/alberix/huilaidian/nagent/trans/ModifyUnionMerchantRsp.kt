package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 云闪付活动商户资料修改应答
 */
class ModifyUnionMerchantRsp : PublicRsp<Any>()
