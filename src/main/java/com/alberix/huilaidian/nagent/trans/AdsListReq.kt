package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 广告列表请求
 */
class AdsListReq : PublicReq<AdsListReqParam>()
