package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 设备激活绑定应答
 */
class DeviceBindResp : PublicRsp<DeviceBindRespBody>()
