package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 外部机具关联支付设备应答
 */
class OutDeviceRelateToPayDeviceResp : PublicRsp<OutDeviceRelateToPayDeviceRespBody>()
