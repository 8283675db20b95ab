package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean

/**
 * 商户列表请求（设备申领选择商户）
 */
class MrchRegMrchListsReq : PublicReq<MrchListBean>()
