package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean

/**
 * 商户进件、草稿、修改请求
 */
class MrchRegReq : PublicReq<MrchRegReqBean>()
