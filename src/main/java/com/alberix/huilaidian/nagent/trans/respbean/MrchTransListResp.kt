package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 商户交易列表应答
 */
class MrchTransListResp : PublicRsp<MrchTransListRespParam>()
