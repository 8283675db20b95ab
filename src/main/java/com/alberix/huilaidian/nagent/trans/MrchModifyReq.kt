package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.ModifyReqBean

/**
 * 商户资料变更申请请求
 */
class MrchModifyReq : PublicReq<ModifyReqBean>()
