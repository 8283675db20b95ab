package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 数据字典查询请求
 */
class DicInfoReq : PublicReq<DicInfoReqParam>()
