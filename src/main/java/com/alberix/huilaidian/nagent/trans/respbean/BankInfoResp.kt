package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 银行、支行查询应答
 */
class BankInfoResp : PublicRsp<BankInfoRespParam>()
