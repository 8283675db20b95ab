package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 商户 ERP 报备同步应答
 */
class ErpRsp : PublicRsp<ErpRspParam>()
