package com.alberix.huilaidian.nagent.bean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 小程序请求
 */
class AppletsReq : PublicReq<AppletsReqList>()
