package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 机构列表请求
 */
class OrgReq : PublicReq<OrgReqParam>()
