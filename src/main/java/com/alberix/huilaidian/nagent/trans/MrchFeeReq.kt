package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 商户费率请求
 */
class MrchFeeReq : PublicReq<MrchFeeReqParam>()
