package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 结算时效服务费请求
 */
class SettAccTimeServiceFeeReq : PublicReq<SettAccTimeServiceFeeReqParam>()
