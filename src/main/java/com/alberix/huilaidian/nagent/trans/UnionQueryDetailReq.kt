package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 云闪付活动商户详情请求
 */
class UnionQueryDetailReq : PublicReq<UnionQueryDetailReqParam>()
