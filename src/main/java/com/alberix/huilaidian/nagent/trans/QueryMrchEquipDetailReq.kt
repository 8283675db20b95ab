package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 机具详情请求
 */
class QueryMrchEquipDetailReq : PublicReq<QueryMrchEquipDetailReqParam>()
