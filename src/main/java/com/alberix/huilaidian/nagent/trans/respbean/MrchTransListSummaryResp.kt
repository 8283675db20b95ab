package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 商户交易汇总应答
 */
class MrchTransListSummaryResp : PublicRsp<MrchTransListSummaryRespParam>()
