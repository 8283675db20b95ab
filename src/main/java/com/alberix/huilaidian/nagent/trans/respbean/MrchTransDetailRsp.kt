package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 商户交易详情应答
 */
class MrchTransDetailRsp : PublicRsp<MrchTransDetailRspParam>()
