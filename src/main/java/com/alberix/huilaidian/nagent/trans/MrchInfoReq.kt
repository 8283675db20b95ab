package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchInfoReqBean

/**
 * 商户信息、费率、汇总请求
 */
class MrchInfoReq : PublicReq<MrchInfoReqBean>()
