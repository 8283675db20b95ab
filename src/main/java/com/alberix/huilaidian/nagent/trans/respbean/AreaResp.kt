package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 地区查询应答
 */
class AreaResp : PublicRsp<AreaRespParam>()
