package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 业务参数查询请求
 */
class ParamReq : PublicReq<ParamReqParam>()
