package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 行业（MCC）查询请求
 */
class IndustryReq : PublicReq<Any>()
