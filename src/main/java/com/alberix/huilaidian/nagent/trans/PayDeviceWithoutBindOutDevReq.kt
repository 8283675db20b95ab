package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 查询未绑定外部机具的支付设备请求
 */
class PayDeviceWithoutBindOutDevReq : PublicReq<PayDeviceReqParam>()
