package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean

/**
 * 云闪付活动商户查询请求
 */
class UnionPayMrchQueryReq : PublicReq<UnionPayMrchQueryReqBean>()
