package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 商户交易列表、汇总请求
 */
class MrchTransListReq : PublicReq<MrchTransListReqParam>()
