package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 设备解绑请求
 */
class UnBindDeviceReq : PublicReq<UnBindDeviceReqParam>()
