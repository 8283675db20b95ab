package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 设备解绑应答
 */
class UnBindDeviceResp : PublicRsp<Any>()
