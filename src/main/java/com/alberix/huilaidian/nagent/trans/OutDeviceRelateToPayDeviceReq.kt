package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 外部机具关联支付设备请求
 */
class OutDeviceRelateToPayDeviceReq : PublicReq<OutDeviceRelateToPayDeviceReqParam>()
