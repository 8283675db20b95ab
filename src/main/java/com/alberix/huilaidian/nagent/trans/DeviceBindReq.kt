package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 设备激活绑定请求
 */
class DeviceBindReq : PublicReq<DeviceBindReqParam>()
