package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.IncomingAdditionalReqBean

/**
 * 进件补充录入（费率、设备、电子签约）请求
 */
class IncomingAdditionalReq : PublicReq<IncomingAdditionalReqBean>()
