package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 商户费率应答
 */
class MrchFeeResp : PublicRsp<MrchFeeRspBody>()
