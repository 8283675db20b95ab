package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 结算时效服务费应答
 */
class SettAccTimeServiceFeeRsp : PublicRsp<SettAccTimeServiceFeeRspParam>()
