package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 商户 ERP 报备同步请求
 */
class ErpReq : PublicReq<ErpReqParams>()
