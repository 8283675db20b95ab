package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 地区查询请求
 */
class AreaInfoReq : PublicReq<AreaInfoReqParam>()
