package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 卡宾校验请求
 */
class CheckCardBinReq : PublicReq<CheckCardBinReqParam>()
