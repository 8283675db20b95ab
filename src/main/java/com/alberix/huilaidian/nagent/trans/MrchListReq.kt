package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean

/**
 * 商户列表请求
 */
class MrchListReq : PublicReq<MrchListBean>()
