package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 业务参数查询应答
 */
class ParamInfoRsp : PublicRsp<ParamInfoRspParam>()
