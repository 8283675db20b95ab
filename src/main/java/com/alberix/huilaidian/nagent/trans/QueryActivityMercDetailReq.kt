package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 商户补贴限额查询请求
 */
class QueryActivityMercDetailReq : PublicReq<QueryActivityMercDetailReqParam>()
