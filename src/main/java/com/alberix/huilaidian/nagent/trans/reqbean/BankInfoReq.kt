package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 银行、支行查询请求
 */
class BankInfoReq : PublicReq<BankInfoReqParam>()
