package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 商户机具列表请求
 */
class QueryMrchEquipsReq : PublicReq<QueryMrchEquipsReqParam>()
