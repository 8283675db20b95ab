package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 商户交易详情请求
 */
class MrchTransDetailReq : PublicReq<MrchTransDetailReqParam>()
