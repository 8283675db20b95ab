package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 未绑定外部机具的支付设备应答
 */
class PayDeviceResp : PublicRsp<PayDeviceRespBody>()
